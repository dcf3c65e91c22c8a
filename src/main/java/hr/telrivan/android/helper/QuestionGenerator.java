package hr.telrivan.android.helper;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Hands out each number 1..toValue exactly once per round and keeps its state in a private file,
 * so the order survives restarts.
 */
public class QuestionGenerator {
	private int toValue;	//Vrijednost za koju trebamo generirati permutaciju 1,2,...,value
	private ArrayList<Integer> sequence;
	private int position;
	private ArrayList<Integer> temp;
	private static String FILE_NAME = "mario.txt";
	Context context;
	
//Konstruktor klase, koji prima vrijednost do koje je potrebno generirati random permutaciju.
//Također kao argument konstruktora ima i Context
//Kako bi se iz Contexta moglo dohvatiti metode čitanja/spremanja iz file-a.
	public QuestionGenerator(int value, Context ctx) {
		context = ctx;

		//Postavi vrijednost
		toValue = value;
		try {
			loadSequence();
		} catch (Exception e) {
			e.printStackTrace();
			// Without a readable or parsable file, a new permutation is built and saved at once.
			createSequence();
		}
	}

//Pomoćna metoda, koja vodi brigu o *rewinding-u*
	private void createSequence() {
		ArrayList<Integer> market = new ArrayList<Integer>(toValue);
		temp = new ArrayList<Integer>(toValue);
		
		//1. Dodaj sve vrijednosti do toValue u market
		for (int i = 1; i <= toValue; i++)
			market.add(i);

		//2. Uzmi deterministicki random pred-permutaciju baziranu na nano-sekundi
		long seed = System.nanoTime();
		Collections.shuffle(market, new Random(seed));

		//Iz te pred-permutacije, cijelobrojnim generatorom odaberi jedan-po-jedan broj.
		//Time cemo dobiti zatim finalnu permutaciju
		Random rand = new Random();
		while(market.size() > 0)
		{
			//Generiraj index/pozicju u market, iz kojega treba odabrati slucajan broj
			int tmp = rand.nextInt(market.size());
			//Trenutnu vrijednost dodaj na kraj rjesenja
			temp.add(market.get(tmp));
			//Izbaci odabrani broj iz market
			market.remove(tmp);
		}
		
		//Na kraju kopiraj privremeno rjesenje u stvarnu varijablu seq i "posijaj" procedurom poziva dalje za taj slijed
		copyTempToMainSequence();
		
		//Postavi pozician na početak
		position = 0;
		
		//Spremi u file
		saveSequence();
	}

//Metoda koja kopira vrijednosti "tempa" u varijablu slijeda "sequence"
	private void copyTempToMainSequence() {
		// The clone is shallow, which is enough because Integer values cannot change.
		sequence = (ArrayList<Integer>) temp.clone();
		temp = null;
	}
	
//Metoda za dohvat member podataka iz file-a
	private void loadSequence() throws Exception {
		// The file holds the list text plus the position as a last element, for example "[3, 1, 2,
		// 1]" for the sequence 3,1,2 at position 1.
		FileInputStream input = context.openFileInput(FILE_NAME);
		
		int content;
	    final StringBuffer sb = new StringBuffer();
	   
	    while ((content = input.read()) != -1) {
	        if((char)content != '[' && (char)content != ']')
	            sb.append((char)content);
	    }
		// Closed before parsing, so content that does not parse leaves no stream open.
		input.close();
		
		//Od char slijeda u integer listu
		List <String> sequence_str = java.util.Arrays.asList(sb.toString().split(", "));
		sequence = new ArrayList <Integer>(toValue);
		// The last token is the position, not a sequence value, so the loop stops one element
		// early.
		for (int i = 0; i < sequence_str.size()-1; i++)
			sequence.add(Integer.parseInt(sequence_str.get(i)));
		
		//Uzmi i broj na kojemu smo stali!
		position = Integer.parseInt(sequence_str.get(sequence_str.size()-1));
	}
//Metoda za spremanje member podataka u file	
	private void saveSequence() {
	    // add-write text into file
		try {
			FileOutputStream fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
		    
			System.out.println("SPREMAM " + position);
		    // The position is appended only for writing and removed right after, so the in-memory
		    // sequence keeps exactly toValue entries.
		    sequence.add(position);
		    fos.write(sequence.toString().getBytes());
		    sequence.remove(sequence.size()-1);
		    fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
//Metoda za dohvat sljedećeg broja iz slijeda
	public int nextNum() {
		//Brojimo od nule
		position ++;
		
		//Ako smo na zadnjoj poziciji
		int num_ret;
		// Reaching the end returns the last value first and then reshuffles, so a new round starts
		// at position 0.
		if (position == sequence.size()) {
			num_ret = sequence.get(position-1);
			createSequence();
		}
		else
			num_ret = sequence.get(position - 1);
		
		System.out.println("POS " + position + " NUM = " + num_ret);
		return num_ret;
	}
	
//	Metoda za čišćene member varijabli i spremanje da spremna za GC
	public void close() {
		// State must be saved before the fields are cleared; after close() the object cannot be
		// used again.
		saveSequence();
		sequence = null;
		temp = null;
		context = null;
	}
}
