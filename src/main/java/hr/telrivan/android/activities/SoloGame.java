/*
 * Runs a single-player timed quiz screen: onCreate sets up views, sounds and an interstitial ad
 * request only while the "GAME" preference is false, and the game begins in showGame once the ad
 * is dismissed, fails, or 8 seconds pass without it. Each round, pokreni_igru loads a question by
 * the number QuestionGenerator gives, shuffles its four answers and starts a 15-second MyCount
 * countdown. A tap goes through odgovorio, then a 2-second MyCountNapeto pause when sound is on,
 * then pokazi_tocno, which compares the tapped text with the correct answer and hands off to tocno
 * or netocno. Those two methods score, color the options, grant jokers and call obnovi 1.5 seconds
 * later to reset the colors and start the next round. When zivoti reaches 0, gotovo merges the
 * session statistics into the active User, rewrites file.txt and file_rang.txt in app storage and
 * opens Stats.
 */
package hr.telrivan.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import hr.telrivan.android.R;
import hr.telrivan.android.helper.ErrorHelper;
import hr.telrivan.android.helper.Pitanja;
import hr.telrivan.android.helper.QuestionGenerator;
import hr.telrivan.android.helper.RangoviHelper;
import hr.telrivan.android.helper.UserHelper;
import hr.telrivan.android.models.Pitanje;
import hr.telrivan.android.models.Rang;
import hr.telrivan.android.models.User;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Random;

public class SoloGame extends Activity implements View.OnClickListener, AdListener{

	/**
	 * The four tappable answer containers, matching indexes 0 to 3; their click listeners are
	 * removed to block further taps after an answer, a timeout or a joker, and pokreni_igru sets
	 * them again each round.
	 */
	RelativeLayout optionLayoutA, optionLayoutB, optionLayoutC, optionLayoutD;
	/**
	 * Joker buttons: minus hides one wrong answer, half hides two, and stop cancels the countdown.
	 */
	ImageView half, minus, stop;
	TextView life, points, ques, odga, odgb, odgc, odgd, clock;
	/**
	 * odgovorio marks the current round as answered; back is set on exit so pending reveals do
	 * nothing; jokeract blocks every joker for the rest of a round once minus or half is used;
	 * isPrvi marks that najbrzi already holds a value; adProblem makes onPause quit the game.
	 */
	boolean odgovorio, back, jokeract, jokerMinus, jokerHalfHalf, jokerTimeStop, isPrvi, newRang, goToStats, adLoaded, adProblem;
	/**
	 * zivoti starts at 3, niz counts consecutive correct answers, the br_ counters count
	 * questions, correct and wrong answers, najbrzi keeps the most seconds left at any correct
	 * answer and najdulji the longest niz. The score itself lives in the points TextView, not in
	 * bodovi.
	 */
	int bodovi, zivoti, niz, br_net, br_toc, br_pit, najbrzi, najdulji;
	/**
	 * Shuffled answer texts; index 0 to 3 is shown in odga to odgd.
	 */
	String[] odg;
	/**
	 * mp is the countdown sound, mp_napeto plays during the reveal delay, and the other two play
	 * on a right or wrong answer; all four are released and set to null when the player leaves.
	 */
	MediaPlayer mp,mp_tocno,mp_netocno,mp_napeto;
	KvizomanApplication appState;
	MyCount timer;
	MyCountNapeto napeto;
	Pitanje pitanje;
	List<Rang> rangovi;
	/**
	 * Holds the start timestamp set in showGame until gotovo turns it into elapsed milliseconds.
	 */
	long time_pl;
	QuestionGenerator qg;
	SharedPreferences prefs;
	/**
	 * Read from the "GAME" preference; started keeps loadAd to one request and gameStarted keeps
	 * showGame to one start.
	 */
	private boolean playGame;
	boolean started;
	int time = 15;
	private boolean gameStarted;
	InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		playGame = prefs.getBoolean("GAME", false);
		// With the flag already true, nothing is bound or loaded and only the layout is shown.
		if (!playGame ) { 
			appState = ((KvizomanApplication)this .getApplication());
			started = false;
			load();
			loadAd();
			// The generator is built here and again on demand in pokreni_igru, because gotovo
			// closes it and sets it to null.
			qg = new QuestionGenerator(930, this); 
		}
		
	}

	/**
	 * Sends the interstitial request once and arms the 8-second fallback; the ad callbacks and the
	 * fallback can each call showGame, whose own guard lets only the first one start the game.
	 */
	private void loadAd() {
		if (!started) {
		started = true;
		adLoaded = false;
		// fall back to the game if the interstitial has not loaded in time
		Handler handler = new Handler();
		// If no ad has arrived after 8000 ms, the game starts without it, unless the screen was
		// left. adProblem is set so that onPause from then on treats leaving the screen as quitting
		// the game.
		handler.postDelayed(new Runnable() {
	        public void run() {
	        	if (!adLoaded && !isFinishing()){
	        		adProblem = true;
	        		showGame();
	        	} 
	        }
	     }, 8000);  
		
		interstitial = new com.google.ads.InterstitialAd(this, getResources().getString(R.string.ADMOB_ID));
		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(this);
		 }
		// The flag is written as true on every call, so a later onCreate that reads it skips
		// setup. prefs is set to null afterward, and no later code in this class reads it.
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("GAME", true);
		edit.commit();
		prefs = null;
		}
	
	
	
	/**
	 * Binds every view, applies the asset font, shows the starting values (score 0, zivoti 3,
	 * clock 15) and creates the four sound players.
	 */
	private void load() {
        
        TextView tw = (TextView)findViewById(R.id.textView1);
        TextView tw1 = (TextView)findViewById(R.id.textView4);
		points = (TextView)findViewById(R.id.textView2);
        life = (TextView)findViewById(R.id.textView3);
       
        
         ques = (TextView)findViewById(R.id.game_tw_ques);
         odga = (TextView)findViewById(R.id.game_tw_a);
         odgb = (TextView)findViewById(R.id.game_tw_b);
         odgc = (TextView)findViewById(R.id.game_tw_c);
         odgd = (TextView)findViewById(R.id.game_tw_d);
         clock = (TextView)findViewById(R.id.game_tw_clock);
         
         optionLayoutA = (RelativeLayout)findViewById(R.id.game_rl_odga);
		 optionLayoutB = (RelativeLayout)findViewById(R.id.game_rl_odgb);
		 optionLayoutC = (RelativeLayout)findViewById(R.id.game_rl_odgc);
		 optionLayoutD = (RelativeLayout)findViewById(R.id.game_rl_odgd);
		 
		 stop = (ImageView)findViewById(R.id.imageView5);
		 minus = (ImageView)findViewById(R.id.imageView3);
		 half = (ImageView)findViewById(R.id.imageView4);
         
    	  Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/AutourOne-Regular.otf");
          Typeface tf3 = Typeface.createFromAsset(getAssets(),"fonts/AutourOne-Regular.otf");
          ques.setTypeface(tf3);
          odga.setTypeface(tf3);
          odgb.setTypeface(tf3);
          odgc.setTypeface(tf3);
          odgd.setTypeface(tf3);
          clock.setTypeface(tf3);
          tw.setTypeface(tf);
          
      
          tw1.setTypeface(tf);
          points.setTypeface(tf);
          life.setTypeface(tf);
          bodovi  = 0;
        zivoti = 3;
        life.setText(""+zivoti);
        points.setText(""+bodovi);
        
        clock.setText(""+time);
        
       
		
		// MediaPlayer.create returns null when a player cannot be made, which is why the countdown
		// player is null-checked before use.
		mp = MediaPlayer.create(SoloGame.this, R.raw.time15);
		mp_napeto = MediaPlayer.create(SoloGame.this, R.raw.napeto);
		mp_tocno = MediaPlayer.create(SoloGame.this, R.raw.tocno);
		mp_netocno = MediaPlayer.create(SoloGame.this, R.raw.krivo);
		
	
	}

	/**
	 * Starts one round: resets the per-round flags, loads the question, fills the four options,
	 * sets the click listeners again and starts a fresh countdown.
	 */
	private void pokreni_igru() {
		 odgovorio = false;
		 if (qg == null) { qg = new QuestionGenerator(930, this); }
		 int broj_pitanja = qg.nextNum();
		 // Counted when a round starts, so rounds lost to a timeout are included in the total.
		 br_pit++;
		 jokeract = false;
		 clock.setText(""+time);
		 	pitanje = new Pitanje();
			// A database helper is opened and closed for each question; a failure on close is only
			// logged.
			Pitanja p = new Pitanja(this);
			p.open();
			pitanje = p.daj(broj_pitanja);
			try { p.close(); } catch (Exception e) { e.printStackTrace(); } 
				
		 ques.setText(pitanje.getPitanje());
		
		 // The correct answer is put at index 0 before shuffling; after that, correctness is
		 // decided only by comparing texts.
		 odg = new String[4];
		 odg[0] = pitanje.getTocan();
		 odg[1] = pitanje.getNetocan1();
		 odg[2] = pitanje.getNetocan2();
		 odg[3] = pitanje.getNetocan3();
		 rando();
		 
		
		 // Answers longer than 15 characters get text size 15 and others 17; a 16-character answer
		 // gets 15, a 15-character one gets 17.
		 if (odg[0].length() > 15) {
			 odga.setTextSize(15);
		 }
		 else {
			 odga.setTextSize(17);
		 }
		 if (odg[1].length() > 15) {
			 odgb.setTextSize(15);
		 }
		 else {
			 odgb.setTextSize(17);
		 }
		 if (odg[2].length() > 15) {
			 odgc.setTextSize(15);
		 }
		 else {
			 odgc.setTextSize(17);
		 }
		 if (odg[3].length() > 15) {
			 odgd.setTextSize(15);
		 }
		 else {
			 odgd.setTextSize(17);
		 }
		
		
		 odga.setText(odg[0]);
		 odgb.setText(odg[1]);
		 odgc.setText(odg[2]);
		 odgd.setText(odg[3]);
		
		 
		 
		 // The listeners are set again here because answering, a timeout and the jokers all clear
		 // them.
		 optionLayoutA.setOnClickListener(this);
		 optionLayoutB.setOnClickListener(this);
		 optionLayoutC.setOnClickListener(this);
		 optionLayoutD.setOnClickListener(this);
		 
		 stop.setOnClickListener(this);
		 minus.setOnClickListener(this);
		 half.setOnClickListener(this);
		 // 15000 ms with one tick per second; the earlier timer was cancelled in odgovorio or
		 // joker_stop, or had already finished.
		 timer = new MyCount(15000, 1000,clock);
		 timer.start();
		 // Sound plays only when getSoundStatus() is 1; seekTo(0) restarts the countdown sound,
		 // which odgovorio only paused.
		 if (appState.getSoundStatus() == 1){
				 if (mp != null) {
					 mp.seekTo(0);
					 mp.start();
				 }
			}
	}

	

	// shuffles the answers with five random swaps
	private void rando() {
		// j and k may be equal, which makes that swap do nothing, so the correct answer can stay
		// in slot A; for example, swaps (0,2), (1,1), (3,3), (2,2), (0,0) leave it in slot C.
		Random poz = new Random();
		for (int p = 0; p < 5; p++) {
			
			int j = poz.nextInt(4);
			int k = poz.nextInt(4);

			String h = odg[j];
			odg[j] = odg[k];
			odg[k] = h;

		}
	}


	@Override
	public void onClick(View arg0) {
		// Option containers map to indexes 0 to 3; imageView3 is minus, imageView4 is half and
		// imageView5 is stop, as bound in load. A joker works only once it has been earned and
		// only if no removal joker was used in this round.
		switch (arg0.getId()) {
		case R.id.game_rl_odga:
			odgovorio(0);
			break;
		case R.id.game_rl_odgb:
			odgovorio(1);
			break;
		case R.id.game_rl_odgc:
			odgovorio(2);
			break;
		case R.id.game_rl_odgd:
			odgovorio(3);
			break;
		case R.id.imageView3:
			if (!jokeract) {
				if (jokerMinus) {
					joker_minus();
				}
			}
			break;
		case R.id.imageView4:
			if (!jokeract) {
				if (jokerHalfHalf) {
					joker_half();
				}
			}
			break;
		case R.id.imageView5:
			if (!jokeract) {
				if (jokerTimeStop) {
					joker_stop();
				}
			}
			break;
		}
	}
	

	/**
	 * Cancelling the timer means onFinish does not run this round, so the clock stays at its last
	 * value, which update_points later uses as the remaining seconds. jokeract is left unset, so
	 * minus or half can still be used in the same round.
	 */
	private void joker_stop() {
		timer.cancel();
		mp.pause();
		stop.setImageResource(R.drawable.stop);
		stop.setOnClickListener(null);
		jokerTimeStop = false;
	}

	/**
	 * Picks random indexes until one shows a wrong answer, clears it and disables its tap, then
	 * does the same for a second, different index. The correct answer is found by its text, not by
	 * its position.
	 */
	private void joker_half() {
		jokeract = true;
		Random gen = new Random();
		int odg = gen.nextInt(4);
		boolean naso = false;
		jokeract = true;
		jokerHalfHalf = false;
		half.setOnClickListener(null);
		half.setImageResource(R.drawable.half_half);
		// pas is set at the top of each pass, so when the loop exits it holds the index that was
		// just cleared, and the second loop skips that index.
		int pas = odg;
		while (!naso) {
			pas = odg;
			if (odg == 0) {
				if (!odga.getText().toString().equals(pitanje.getTocan())) {
					optionLayoutA.setOnClickListener(null);
					odga.setText("");
					naso = true;
				}
			}
			else if (odg == 1) {
				if (!odgb.getText().toString().equals(pitanje.getTocan())) {
					optionLayoutB.setOnClickListener(null);
					odgb.setText("");
					naso = true;
				}
			}
			else if (odg == 2) {
				if (!odgc.getText().toString().equals(pitanje.getTocan())) {
					optionLayoutC.setOnClickListener(null);
					odgc.setText("");
					naso = true;
				}
			}
			else if (odg == 3) {
				if (!odgd.getText().toString().equals(pitanje.getTocan())) {
					optionLayoutD.setOnClickListener(null);
					odgd.setText("");
					naso = true;
				}
			}
			odg = gen.nextInt(4);
		}
		int odg1 = gen.nextInt(4);
		naso = false;
		while (!naso) {
			if (pas != odg1) {
			if (odg1 == 0) {
				if (!odga.getText().toString().equals(pitanje.getTocan())) {
					optionLayoutA.setOnClickListener(null);
					odga.setText("");
					naso = true;
				}
			}
			else if (odg1 == 1) {
				if (!odgb.getText().toString().equals(pitanje.getTocan())) {
					optionLayoutB.setOnClickListener(null);
					odgb.setText("");
					naso = true;
				}
			}
			else if (odg1 == 2) {
				if (!odgc.getText().toString().equals(pitanje.getTocan())) {
					optionLayoutC.setOnClickListener(null);
					odgc.setText("");
					naso = true;
				}
			}
			else if (odg1 == 3) {
				if (!odgd.getText().toString().equals(pitanje.getTocan())) {
					optionLayoutD.setOnClickListener(null);
					odgd.setText("");
					naso = true;
				}
			}
			}
			odg1 = gen.nextInt(4);
		}
		
	}

	/**
	 * Picks random indexes until one shows text other than the correct answer, then blanks that
	 * option and removes its tap listener.
	 */
	private void joker_minus() {
		Random gen = new Random();
		int odg = gen.nextInt(4);
		boolean naso = false;
		jokeract = true;
		jokerMinus = false;
		minus.setOnClickListener(null);
		minus.setImageResource(R.drawable.minus_in);
		while (!naso) {
			if (odg == 0) {
				if (!odga.getText().toString().equals(pitanje.getTocan())) {
					optionLayoutA.setOnClickListener(null);
					odga.setText("");
					naso = true;
				}
			}
			else if (odg == 1) {
				if (!odgb.getText().toString().equals(pitanje.getTocan())) {
					optionLayoutB.setOnClickListener(null);
					odgb.setText("");
					naso = true;
				}
			}
			else if (odg == 2) {
				if (!odgc.getText().toString().equals(pitanje.getTocan())) {
					optionLayoutC.setOnClickListener(null);
					odgc.setText("");
					naso = true;
				}
			}
			else if (odg == 3) {
				if (!odgd.getText().toString().equals(pitanje.getTocan())) {
					optionLayoutD.setOnClickListener(null);
					odgd.setText("");
					naso = true;
				}
			}
			odg = gen.nextInt(4);
		}
	}

	/**
	 * sele must be 0 to 3, as onClick passes it; the tapped option's text is compared with the
	 * question's correct answer.
	 */
	public void pokazi_tocno(int sele) {
		String text=null;
		if(sele==0)
		{
			text=odga.getText().toString();
		}
		
		if(sele==1)
		{
			
			text=odgb.getText().toString();
		}
		if(sele==2)
		{
			text=odgc.getText().toString();
		}
		if(sele==3)
		{
			text=odgd.getText().toString();
		}
		System.out.println(""+pitanje.getTocan());
	 if(text.equals(pitanje.getTocan()))
			tocno(sele);
		else
		netocno(sele);
		
	}

	/**
	 * Marks the tapped option red, marks the option whose text equals the correct answer green,
	 * ends the streak and takes one from zivoti.
	 */
	private void netocno(int sele) {
		if (appState.getSoundStatus() == 1) {
			mp_netocno.start();
		}
		// niz is compared before it is reset, so najdulji keeps the longest streak of the session.
		if (niz > najdulji) { najdulji = niz; }
		
		niz = 0;
		br_net++;
		if (sele == 0) {
			// Each option has two background layouts and one circle icon; the same ids per index
			// are used in tocno, odgovorio and obnovi, so all four must change together.
			RelativeLayout rl_l_a = (RelativeLayout)findViewById(R.id.relativeLayout2321332);
		     RelativeLayout rl_l2_a = (RelativeLayout)findViewById(R.id.relativeLayout232133233);
		     ImageView iw_aa = (ImageView)findViewById(R.id.game_iw_a);
		     iw_aa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle_red));
		     rl_l_a.setBackgroundColor(Color.RED);
		     rl_l2_a.setBackgroundColor(Color.RED);
		}
		else if (sele == 1) {
			RelativeLayout rl_l_a = (RelativeLayout)findViewById(R.id.relativeLayout23261332);
		     RelativeLayout rl_l2_a = (RelativeLayout)findViewById(R.id.relativeLayout2321332337);
		     ImageView iw_aa = (ImageView)findViewById(R.id.game_iw_b);
		     iw_aa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle_red));
		     rl_l_a.setBackgroundColor(Color.RED);
		     rl_l2_a.setBackgroundColor(Color.RED);
		}
		else if (sele == 2) {
			RelativeLayout rl_l_a = (RelativeLayout)findViewById(R.id.relativeLayout2326144332);
		     RelativeLayout rl_l2_a = (RelativeLayout)findViewById(R.id.relativeLayout232133232237);
		     ImageView iw_aa = (ImageView)findViewById(R.id.game_iw_c);
		     iw_aa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle_red));
		     rl_l_a.setBackgroundColor(Color.RED);
		     rl_l2_a.setBackgroundColor(Color.RED);
		}
		else if (sele == 3) {
			RelativeLayout rl_l_a = (RelativeLayout)findViewById(R.id.relativeLayout232614x4332);
		     RelativeLayout rl_l2_a = (RelativeLayout)findViewById(R.id.relativeLayout000232133232237);
		     ImageView iw_aa = (ImageView)findViewById(R.id.game_iw_d);
		     iw_aa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle_red));
		     rl_l_a.setBackgroundColor(Color.RED);
		     rl_l2_a.setBackgroundColor(Color.RED);
		}
		
		if (odga.getText().toString().equals(pitanje.getTocan())) {
			ImageView iw_aa = (ImageView)findViewById(R.id.game_iw_a);
		     iw_aa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle_green));
		}
		else if (odgb.getText().toString().equals(pitanje.getTocan())) {
			ImageView iw_aa = (ImageView)findViewById(R.id.game_iw_b);
		     iw_aa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle_green));
		}
		else if (odgc.getText().toString().equals(pitanje.getTocan())) {
			ImageView iw_aa = (ImageView)findViewById(R.id.game_iw_c);
		     iw_aa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle_green));
		}
		else if (odgd.getText().toString().equals(pitanje.getTocan())) {
			ImageView iw_aa = (ImageView)findViewById(R.id.game_iw_d);
		     iw_aa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle_green));
		}
		
		
		zivoti--;
		life.setText(""+zivoti);
		// At zero the game ends at once; otherwise the next round starts after 1500 ms so the
		// colors stay visible.
		if (zivoti == 0) {
			gotovo();
		}
		else {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
		        public void run() {
		        	obnovi();
		        }
		     }, 1500);   
	    }
		
	}

	/**
	 * Used by the timeout path to start the next round after the same 1500 ms pause as an answered
	 * round.
	 */
	private void prije_novog() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
	        public void run() {
	        	obnovi();
	        }
	     }, 1500);  
	
	}

	/**
	 * Returns all four options to white backgrounds and the neutral circle, then starts the next
	 * round; pokreni_igru also refills any option a joker had blanked.
	 */
	private void obnovi() {
		RelativeLayout rl_l_a = (RelativeLayout)findViewById(R.id.relativeLayout2321332);
	     RelativeLayout rl_l2_a = (RelativeLayout)findViewById(R.id.relativeLayout232133233);
	     ImageView iw_aa = (ImageView)findViewById(R.id.game_iw_a);
	     iw_aa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle_back));
	     rl_l_a.setBackgroundColor(Color.WHITE);
	     rl_l2_a.setBackgroundColor(Color.WHITE);
	     RelativeLayout rl_l_a1 = (RelativeLayout)findViewById(R.id.relativeLayout23261332);
	     RelativeLayout rl_l2_a1 = (RelativeLayout)findViewById(R.id.relativeLayout2321332337);
	     ImageView iw_aa1 = (ImageView)findViewById(R.id.game_iw_b);
	     iw_aa1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle_back));
	     rl_l_a1.setBackgroundColor(Color.WHITE);
	     rl_l2_a1.setBackgroundColor(Color.WHITE);
	     RelativeLayout rl_l_a2 = (RelativeLayout)findViewById(R.id.relativeLayout2326144332);
	     RelativeLayout rl_l2_a2 = (RelativeLayout)findViewById(R.id.relativeLayout232133232237);
	     ImageView iw_aa2 = (ImageView)findViewById(R.id.game_iw_c);
	     iw_aa2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle_back));
	     rl_l_a2.setBackgroundColor(Color.WHITE);
	     rl_l2_a2.setBackgroundColor(Color.WHITE);
	     RelativeLayout rl_l_a3 = (RelativeLayout)findViewById(R.id.relativeLayout232614x4332);
	     RelativeLayout rl_l2_a3 = (RelativeLayout)findViewById(R.id.relativeLayout000232133232237);
	     ImageView iw_aa3= (ImageView)findViewById(R.id.game_iw_d);
	     iw_aa3.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle_back));
	     rl_l_a3.setBackgroundColor(Color.WHITE);
	     rl_l2_a3.setBackgroundColor(Color.WHITE);
		pokreni_igru();
		
	}

	private void gotovo() {
		// The generator is closed and set to null, so a later pokreni_igru would build a new one.
		if (qg != null) {
			qg.close();
		}
		qg = null;
		try {
			// Turns the start timestamp from showGame into the session length in milliseconds.
			time_pl = System.currentTimeMillis() - time_pl;
		User rr = appState.getActiveUser();
		rangovi = appState.getRangoviX();
		// The session score is read back from the points text, since that is where update_points
		// keeps it.
		int sum = Integer.parseInt(points.getText().toString());
		rr.setBodovi(rr.getBodovi() + sum);
		
		
		
		rr.setBodovi_temp(sum);
		// najbrzi is the most seconds left at any correct answer, so 15 - najbrzi is the fastest
		// answer time; 12 seconds left gives 3. With no correct answers it is stored as 0.
		if (br_toc > 0) {
			rr.setNajbrzi_temp(15 - najbrzi);
		}
		else {
			rr.setNajbrzi_temp(0);
		}
		rr.setSum_pit_temp(br_pit);
		rr.setSum_tocnih_temp(br_toc);
		rr.setNajdulji_temp(najdulji);
		
		rr.setTime_played(rr.getTime_played() + time_pl);
		rr.setSum_pit(rr.getSum_pit() + br_pit);
		rr.setSum_tocnih(rr.getSum_tocnih() + br_toc);
		if (najdulji > rr.getNajdulji()) {
			rr.setNajdulji(najdulji);
		}
		// The best time is replaced only by a smaller one, and a stored 0 counts as unset: stored
		// 0 with a session value of 3 becomes 3, and stored 4 with 3 also becomes 3.
		if ((br_toc > 0) && (15 - najbrzi < rr.getNajbrzi())) {
			rr.setNajbrzi(15 - najbrzi);
		}
		if (br_toc > 0)
		if (rr.getNajbrzi() == 0) { rr.setNajbrzi(15-najbrzi); }
		
		try {
			update_users(); 
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The position is 1 plus the number of entries with more points; with entries 500, 300 and
		// 100, a score of 200 gets position 3, and ties do not count ahead. A score of 0 gives -1
		// and adds no entry.
		newRang = false;
		int position_on_rang = -1;
		if (sum > 0) {
			newRang = true;
			position_on_rang = 1;
			for (int pet = 0; pet < rangovi.size(); pet++) {
				if (sum < rangovi.get(pet).getBodovi()) {
					position_on_rang++;
				}
			}
			
			 }
		rr.setPos_temp(position_on_rang);
		Rang rann = new Rang();
		rann.setBodovi(sum);
		rann.setIme(rr.getNick());
		if (position_on_rang != -1) {
		// The new entry is appended at the end of the list, not inserted at its position, and
		// saveRang writes the list in that order.
		rangovi.add(rann);
		}
		if (position_on_rang != -1) {
			saveRang();
		}
		
		 // goToStats is set before finish, so the onPause that follows does not also open
		 // MainMenu.
		 goToStats = true;
		Intent sologame = new Intent(this, Stats.class);
		this.startActivity(sologame);
		finish();
		overridePendingTransition(R.anim.slide2_back, R.anim.slide1_back);
		 
		}
		catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Deletes the ranking file and appends each entry's string in list order, which rewrites the
	 * whole list.
	 */
	private void saveRang() {
		RangoviHelper rh = new RangoviHelper();
		delete2();
		for (int rangi = 0; rangi < rangovi.size(); rangi++) {
			writeToFile2(rh.rangToString(rangovi.get(rangi)));
		}
		
	}

	/**
	 * Rewrites the users file: each stored user whose nick equals the active user's is written
	 * from the active User object, and every other user as stored. Write errors are caught inside
	 * writeToFile, which shows an error for each failed write.
	 */
	private void update_users() throws IOException{
		appState = ((KvizomanApplication)this.getApplication());
		List<User> lista = appState.getList();
		User active = appState.getActiveUser();
		UserHelper uh = new UserHelper();
		
			// rewrite the users file from scratch, with the active user's updated data
			delete();
			
			int i = 0;
			for (i = 0; i < lista.size(); i++) {
				
				String s;
				if (lista.get(i).getNick().equals(active.getNick())) {
					s = uh.userToString(active);
				}
				else {
					s = uh.userToString(lista.get(i));
				}
					writeToFile(s);
				
			}
	}
			
	
		private void delete2() {
		Context context = this; 
		File dir = context.getFilesDir(); 
		File file = new File(dir, "file_rang.txt"); 
		file.delete();
	}

	private void writeToFile2(String data) {
        try {
            // MODE_APPEND adds to the file that delete2 has just removed, and each call opens and
            // closes its own stream; any separator between entries must come from rangToString.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("file_rang.txt", Context.MODE_APPEND));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            e.printStackTrace();
            ErrorHelper.showError(this, "Error");
        }
 
    }
		
		private void delete() {
			Context context = this; 
			File dir = context.getFilesDir(); 
			File file = new File(dir, "file.txt"); 
			file.delete();
		}

		private void writeToFile(String data) {
            try {
                // Same append pattern as writeToFile2, on the users file; separators must come
                // from userToString.
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("file.txt", Context.MODE_APPEND));
                outputStreamWriter.write(data);
                outputStreamWriter.close();
            }
            catch (IOException e) {
                e.printStackTrace();
                ErrorHelper.showError(this, "Error");
            }
     
	}

	/**
	 * Extends the streak, grants jokers, records the fastest answer, marks the option green, adds
	 * points and starts the next round after 1500 ms.
	 */
	private void tocno(int sele) {
		if (appState.getSoundStatus() == 1) {
			mp_tocno.start();
		}
		niz++;
		// Jokers are granted when the streak is exactly 2 (minus), 4 (stop) or 6 (half) and not
		// already held, so a used joker can be earned again by a new streak.
		if (niz == 2) { 
			if (!jokerMinus) {
				minus.setImageResource(R.drawable.minus_in_actvie);
				jokerMinus = true;
			}
		}
		else if (niz == 4) {
			if (!jokerTimeStop) {
				stop.setImageResource(R.drawable.stop_active);
				jokerTimeStop = true;
			}
		}
		else if (niz == 6) {
			if (!jokerHalfHalf) {
				half.setImageResource(R.drawable.half_half_actvie);
				jokerHalfHalf = true;
			}
		}
		br_toc++;
		// The clock text such as "07" parses to 7; najbrzi keeps the largest such value across
		// correct answers.
		if (!isPrvi) { najbrzi = Integer.parseInt(clock.getText().toString()); isPrvi = true; }
		else {
			int preostalo = Integer.parseInt(clock.getText().toString());
			if (preostalo > najbrzi) { najbrzi = preostalo;}
		}
		if (sele == 0) {
			RelativeLayout rl_l_a = (RelativeLayout)findViewById(R.id.relativeLayout2321332);
		     RelativeLayout rl_l2_a = (RelativeLayout)findViewById(R.id.relativeLayout232133233);
		     ImageView iw_aa = (ImageView)findViewById(R.id.game_iw_a);
		     iw_aa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle_green));
		     rl_l_a.setBackgroundColor(Color.GREEN);
		     rl_l2_a.setBackgroundColor(Color.GREEN);
		}
		else if (sele == 1) {
			RelativeLayout rl_l_a = (RelativeLayout)findViewById(R.id.relativeLayout23261332);
		     RelativeLayout rl_l2_a = (RelativeLayout)findViewById(R.id.relativeLayout2321332337);
		     ImageView iw_aa = (ImageView)findViewById(R.id.game_iw_b);
		     iw_aa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle_green));
		     rl_l_a.setBackgroundColor(Color.GREEN);
		     rl_l2_a.setBackgroundColor(Color.GREEN);
		}
		else if (sele == 2) {
			RelativeLayout rl_l_a = (RelativeLayout)findViewById(R.id.relativeLayout2326144332);
		     RelativeLayout rl_l2_a = (RelativeLayout)findViewById(R.id.relativeLayout232133232237);
		     ImageView iw_aa = (ImageView)findViewById(R.id.game_iw_c);
		     iw_aa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle_green));
		     rl_l_a.setBackgroundColor(Color.GREEN);
		     rl_l2_a.setBackgroundColor(Color.GREEN);
		}
		else if (sele == 3) {
			RelativeLayout rl_l_a = (RelativeLayout)findViewById(R.id.relativeLayout232614x4332);
		     RelativeLayout rl_l2_a = (RelativeLayout)findViewById(R.id.relativeLayout000232133232237);
		     ImageView iw_aa = (ImageView)findViewById(R.id.game_iw_d);
		     iw_aa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle_green));
		     rl_l_a.setBackgroundColor(Color.GREEN);
		     rl_l2_a.setBackgroundColor(Color.GREEN);
		}
		
		 // Runs after niz has been increased, so the answer that reaches a streak of 3 is scored
		 // with 3.
		 update_points();
		 
		 Handler handler = new Handler();
		 handler.postDelayed(new Runnable() {
		        public void run() {
		        	obnovi();
		        }
		     }, 1500);   
		 }
	 

	// points = remaining seconds times the current streak
	private void update_points() {
		
		// Clock text "09" parses to 9; with niz at 3 this adds 27 to the score.
		int dodaj = Integer.parseInt(clock.getText().toString());
		dodaj = dodaj*niz;
		points.setText(""+(Integer.parseInt(points.getText().toString()) + dodaj));
	}

	/**
	 * Ends input for the round: stops the timer and the countdown sound, removes every listener
	 * and marks the chosen option orange. odgovorio is set so a late onFinish costs no life.
	 */
	private void odgovorio(int i) {
		timer.cancel();
		odgovorio = true;
		mp.pause();
		optionLayoutA.setOnClickListener(null);
		optionLayoutB.setOnClickListener(null);
		optionLayoutC.setOnClickListener(null);
		optionLayoutD.setOnClickListener(null);

		stop.setOnClickListener(null);
		minus.setOnClickListener(null);
		half.setOnClickListener(null);
		
		
		if (i == 0) {
			RelativeLayout rl_l_a = (RelativeLayout)findViewById(R.id.relativeLayout2321332);
		     RelativeLayout rl_l2_a = (RelativeLayout)findViewById(R.id.relativeLayout232133233);
		     rl_l_a.setBackgroundColor(Color.parseColor("#FF7A17"));
		     rl_l2_a.setBackgroundColor(Color.parseColor("#FF7A17"));
		}
		else if (i == 1) {
			RelativeLayout rl_l_a = (RelativeLayout)findViewById(R.id.relativeLayout23261332);
		     RelativeLayout rl_l2_a = (RelativeLayout)findViewById(R.id.relativeLayout2321332337);
		     rl_l_a.setBackgroundColor(Color.parseColor("#FF7A17"));
		     rl_l2_a.setBackgroundColor(Color.parseColor("#FF7A17"));
		}
		else if (i == 2) {
			RelativeLayout rl_l_a = (RelativeLayout)findViewById(R.id.relativeLayout2326144332);
		     RelativeLayout rl_l2_a = (RelativeLayout)findViewById(R.id.relativeLayout232133232237);
		     rl_l_a.setBackgroundColor(Color.parseColor("#FF7A17"));
		     rl_l2_a.setBackgroundColor(Color.parseColor("#FF7A17"));
		}
		else if (i == 3) {
			RelativeLayout rl_l_a = (RelativeLayout)findViewById(R.id.relativeLayout232614x4332);
		     RelativeLayout rl_l2_a = (RelativeLayout)findViewById(R.id.relativeLayout000232133232237);
		     rl_l_a.setBackgroundColor(Color.parseColor("#FF7A17"));
		     rl_l2_a.setBackgroundColor(Color.parseColor("#FF7A17"));
		}
		
		
		
		// A fresh MyCountNapeto carries the chosen index to the reveal.
		if (napeto != null) {
			napeto = null;
			napeto = new MyCountNapeto(2000, 500, i);
		}
		else {
			napeto = new MyCountNapeto(2000, 500, i);
		}
		// With sound on, the result is shown when the 2-second MyCountNapeto finishes; with sound
		// off it is shown at once, unless the player has left.
		if (appState.getSoundStatus() == 1) {
			napeto.start();
			mp_napeto.seekTo(0);
			mp_napeto.start();
		}
		else {
			if (!back) {
				mp_napeto.pause();
				pokazi_tocno(i);
			}
		}
		
		
	
	}
	
	/**
	 * Countdown for one round; the shown number comes from its own counter, which starts at 15 and
	 * drops by one each tick, not from millisUntilFinished.
	 */
	public class MyCount extends CountDownTimer {
		TextView tv;
		int state;

		public MyCount(long millisInFuture, long countDownInterval, TextView tv1) {
			super(millisInFuture, countDownInterval);
			tv = tv1;
			state = 15;
		}

		@Override
		public void onFinish() {
			if (tv != null)
				tv.setText("00");
			// A timeout costs a life only if no answer was given, and ends the streak like a wrong
			// answer. It does nothing once mp is null, which happens after the players are released.
			if (!odgovorio) {

				// The timeout path ends the streak and takes one from zivoti like a wrong answer,
				// but changes no colors and does not count a wrong answer in br_net.
				if (mp != null) {
					mp.pause();
					optionLayoutA.setOnClickListener(null);
					optionLayoutB.setOnClickListener(null);
					optionLayoutC.setOnClickListener(null);
					optionLayoutD.setOnClickListener(null);
					
					stop.setOnClickListener(null);
					minus.setOnClickListener(null);
					half.setOnClickListener(null);
					
					if (niz > najdulji) { najdulji = niz; }
					niz = 0;
					zivoti--;
					life.setText(""+zivoti);
					if (zivoti == 0) {
						gotovo();
					}
					else {
						prije_novog();
					}
					
					
				}
				
			}
		}

	
		@Override
		public void onTick(long millisUntilFinished) {
			state--;			
			// Values below 10 get a leading zero, so 9 is shown as "09"; update_points and tocno
			// parse this text back into a number.
			if (state < 10) {
				tv.setText("0" + state);
			}
			else {
				tv.setText("" + state);
			}
		}

	}






	/**
	 * Back does not leave at once; it opens a yes or no dialog, and only the positive button acts.
	 */
	@Override
	public void onBackPressed() {
		logout();
	}

	private void logout() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            logout_yes();
		            break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Jeste li sigurni da \u017eelite iza\u0107i iz igre?").setPositiveButton("Da", dialogClickListener)
		    .setNegativeButton("Ne", dialogClickListener).show();
	}

	/**
	 * Sets back so a pending reveal does nothing, releases all four players and sets them to null
	 * so a later timeout does nothing, then returns to MainMenu.
	 */
	private void logout_yes() {
		back = true;
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
		    mp.release();
		    mp = null;
		}
		if (mp_napeto != null) {
			if (mp_napeto.isPlaying()) {
				mp_napeto.stop();
			}
			mp_napeto.release();
			mp_napeto = null;
		}
		if (mp_tocno != null) {
			if (mp_tocno.isPlaying()) {
				mp_tocno.stop();
			}
			mp_tocno.release();
			mp_tocno = null;
		}
		if (mp_netocno != null) {
			if (mp_netocno.isPlaying()) {
				mp_netocno.stop();
			}
			mp_netocno.release();
			mp_netocno = null;
		} 
		Intent sologame = new Intent(this, MainMenu.class);
		this.startActivity(sologame);
		finish();
		overridePendingTransition(R.anim.slide2_back, R.anim.slide1_back);
		
	}
	
	
	@Override
    protected void onPause() {
		super.onPause();
		// Every path into showGame sets adProblem first, so once the game is showing, any pause
		// quits it; while the interstitial covers the screen adProblem is still false and that
		// pause is ignored.
		if (adProblem) {
		back = true;
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
		    mp.release();
		    mp = null;
		}
		if (mp_napeto != null) {
			if (mp_napeto.isPlaying()) {
				mp_napeto.stop();
			}
			mp_napeto.release();
			mp_napeto = null;
		}
		if (mp_tocno != null) {
			if (mp_tocno.isPlaying()) {
				mp_tocno.stop();
			}
			mp_tocno.release();
			mp_tocno = null;
		}
		if (mp_netocno != null) {
			if (mp_netocno.isPlaying()) {
				mp_netocno.stop();
			}
			mp_netocno.release();
			mp_netocno = null;
		} 
		// When gotovo is already opening Stats, the player is not redirected to MainMenu.
		if (!goToStats) {
		Intent sologame = new Intent(this, MainMenu.class);
		this.startActivity(sologame);
		finish();
		overridePendingTransition(R.anim.slide2_back, R.anim.slide1_back);
	}
		}
	}
	
	/**
	 * Closing the shown interstitial is what starts the game after an ad.
	 */
	@Override
	public void onDismissScreen(Ad arg0) {
		if (!gameStarted) {
			adProblem = true;
			showGame();
		}	
	}

	/**
	 * A failed ad request starts the game straight away instead of waiting for the 8-second
	 * fallback.
	 */
	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		if (!gameStarted) {
			adProblem = true;
			showGame();
		}
		
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		// The ad is shown only while the game has not started, so one that arrives after the
		// fallback is ignored; adLoaded stops the fallback from starting the game under it.
		if ((ad == interstitial) && !gameStarted)  {
			   interstitial.show();
			   adLoaded = true;
			   }
		
	}
	
	/**
	 * Runs at most once; after 1000 ms it hides the progress bar, shows the game layout, records
	 * the start time, loads the banner ad and starts the first round.
	 */
	private void showGame() {
		if (!gameStarted) {
			gameStarted = true;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
	        public void run() {
	        	RelativeLayout rll = (RelativeLayout)findViewById(R.id.game_rl_game);
	        	ProgressBar pp = (ProgressBar)findViewById(R.id.progressBar1);
	        	pp.setVisibility(View.GONE);
	        	rll.setVisibility(View.VISIBLE);
	        	time_pl = System.currentTimeMillis();
	        	AdView ad = (AdView)findViewById(R.id.adMob);
	        	ad.loadAd(new AdRequest());
	        	pokreni_igru();
	        }
	     }, 1000);  
		}
	}
	
	 /**
	  * Two-second delay between a tap and the reveal, with nothing done on ticks; it reveals only
	  * if the player has not left.
	  */
	 public class MyCountNapeto extends CountDownTimer {
			int sele;

			public MyCountNapeto(long millisInFuture, long countDownInterval, int selected) {
				super(millisInFuture, countDownInterval);
				sele = selected;
			}

			@Override
			public void onFinish() {
				if (!back) {
					mp_napeto.pause();
					pokazi_tocno(sele);
				}
				}
			
			@Override
			public void onTick(long millisUntilFinished) {
			}
			
	 
	 }
}
