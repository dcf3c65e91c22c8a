/*
 * Maps a rank index from 0 to 16 to its drawable, title and points limit, and getRazinaPoints maps
 * a score back to that index.
 */
package hr.telrivan.android.helper;

import hr.telrivan.android.R;

public class Razine {
	int draw[] = {R.drawable.rang1, R.drawable.rang2, R.drawable.rang3, R.drawable.rang4, R.drawable.rang5, R.drawable.rang6, R.drawable.rang7, R.drawable.rang8, R.drawable.rang9, R.drawable.rang10, R.drawable.rang11, R.drawable.rang12, R.drawable.rang13, R.drawable.rang14, R.drawable.rang15, R.drawable.rang16, R.drawable.rang17};

	/**
	 * Only 0 to 16 are valid indexes into draw; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getIdDraw(int pic) {
		return draw[pic];
	}

	public String getRazinaById(int pic) {
		String r;
		
		// Each branch tests for equality, so checking 14 before 13 changes nothing; 16 and any
		// unlisted value, negatives included, give "Kvizoman".
		if (pic == 0)
			r = "Početnik";
		else if (pic == 1)
			r = "Crv";
		else if (pic == 2)
			r = "Riba";
		else if (pic == 3)
			r = "Svinja";
		else if (pic == 4)
			r = "Čimpanza";
		else if (pic == 5)
			r = "Pračovjek";
		else if (pic == 6)
			r = "Beba";
		else if (pic == 7)
			r = "Vrtićanac";
		else if (pic == 8)
			r = "Osnovnoškolac";
		else if (pic == 9)
			r = "Srednjoškolac";
		else if (pic == 10)
			r = "Fakultetlija";
		else if (pic == 11)
			r = "Profesor";
		else if (pic == 12)
			r = "Doktor";
		else if (pic == 14)
			r = "Nobelovac";
		else if (pic == 13)
			r = "Astronaut";
		else if (pic == 15)
			r = "Svemirac";
		else
			r = "Kvizoman";
			
		return r;
	}

	public int getRazinaPoints(int bod) {
		int r;
		
		// Each limit is exclusive and is checked from low to high, so 2999 gives 2 and 3000 gives
		// 3; negatives give 0, and 300000 or more gives 16.
		if (bod < 1000)
			r = 0;
		else if (bod < 2200)
			r = 1;
		else if (bod < 3000)
			r = 2;
		else if (bod < 5000)
			r = 3;
		else if  (bod < 10000)
			r = 4;
		else if  (bod < 15000)
			r = 5;
		else if  (bod < 25000)
			r = 6;
		else if  (bod < 35000)
			r = 7;
		else if  (bod < 50000)
			r = 8;
		else if  (bod < 70000)
			r = 9;
		else if  (bod < 95000)
			r = 10;
		else if  (bod < 110000)
			r = 11;
		else if  (bod < 150000)
			r = 12;
		else if  (bod < 200000)
			r = 13;
		else if  (bod < 250000)
			r = 14;
		else if  (bod < 300000)
			r = 15;
		else
			r = 16;
			
		return r;
	}
	
	public int getRazinaBodById(int pic) {
		int r;
		
		// Returns the exclusive upper limit of rank pic as used in getRazinaPoints, so
		// getRazinaBodById(2) is 3000, the score that moves a player to rank 3; rank 16 and any
		// unlisted value get 50000000.
		if (pic == 0)
			r = 1000;
		else if (pic == 1)
			r = 2200 ;
		else if (pic == 2)
			r = 3000;
		else if (pic == 3)
			r = 5000;
		else if (pic == 4)
			r = 10000;
		else if (pic == 5)
			r = 15000;
		else if (pic == 6)
			r = 25000;
		else if (pic == 7)
			r = 35000;
		else if (pic == 8)
			r = 50000;
		else if (pic == 9)
			r = 70000;
		else if (pic == 10)
			r = 95000;
		else if (pic == 11)
			r = 110000;
		else if (pic == 12)
			r = 150000;
		else if (pic == 14)
			r = 250000;
		else if (pic == 13)
			r = 200000;
		else if (pic == 15)
			r = 300000;
		else
			r = 50000000 ;
			
		return r;
	}
}
