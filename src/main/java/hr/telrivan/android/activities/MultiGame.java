/*
 * Runs a multiplayer quiz round in which players take turns on this screen: each question comes
 * from a local question store, then each player sees a ready screen with their running stats, taps
 * to reveal shuffled answers and answers against a 15-second countdown. Control moves from
 * genQuestion to start_game, then ask_question, then onClick and odgovorio. odgovorio scores the
 * answer and either shows the next player's ready screen or, after the last player, calls over()
 * to show a ranked list. The player list, the current player index playerReady and the question
 * counter are shared by these steps, so they must run in that order. Pausing, restarting or going
 * back releases the sound players and moves to the main menu, unless the restart flag says a new
 * screen is already being started.
 */
package hr.telrivan.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import hr.telrivan.android.R;
import hr.telrivan.android.helper.Pitanja;
import hr.telrivan.android.helper.QuestionGenerator;
import hr.telrivan.android.models.MultiUser;
import hr.telrivan.android.models.Pitanje;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MultiGame extends Activity implements OnClickListener {

	TextView odga, odgb, odgc, odgd, ques, points, clock;
	RelativeLayout answerLayoutA, answerLayoutB, answerLayoutC, answerLayoutD,
			overlay;
	QuestionGenerator qg;
	/**
	 * restart is set before this activity hands off to another screen, so onPause does not open
	 * the main menu a second time.
	 */
	boolean odgovorio, restart;
	MyCount timer;
	MediaPlayer mp, mp_tocno, mp_netocno, mp_napeto;
	/**
	 * The player list comes from the application state and scores are written straight into these
	 * objects; sorted holds the same objects reordered by sortPlayersByPoints.
	 */
	List<MultiUser> igraci;
	Pitanje pitanje;
	String[] odg;
	/**
	 * question counts the questions generated so far and is 1 after the first; playerReady is the
	 * index in igraci of the player whose turn it is.
	 */
	int question, playerReady;
	KvizomanApplication appState;
	List<MultiUser> sorted;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_game);

		appState = ((KvizomanApplication) getApplication());
		load();

		igraci = appState.getIgraci();
		playerReady = 0;
		qg = new QuestionGenerator(930, MultiGame.this);
		question = 0;

		// genQuestion raises question and shows the first player's ready screen, so it must come
		// after igraci and playerReady are set.
		genQuestion();

		restart = false;

		AdView adGame = (AdView) findViewById(R.id.adMobGame);
		adGame.loadAd(new AdRequest());
		
		AdView adStats = (AdView) findViewById(R.id.adMobStats);
		adStats.loadAd(new AdRequest());		
	}

	private void load() {
		TextView tw = (TextView) findViewById(R.id.textView1);
		points = (TextView) findViewById(R.id.textView2);

		ques = (TextView) findViewById(R.id.game_tw_ques);
		odga = (TextView) findViewById(R.id.game_tw_a);
		odgb = (TextView) findViewById(R.id.game_tw_b);
		odgc = (TextView) findViewById(R.id.game_tw_c);
		odgd = (TextView) findViewById(R.id.game_tw_d);
		clock = (TextView) findViewById(R.id.game_tw_clock);

		answerLayoutA = (RelativeLayout) findViewById(R.id.game_rl_odga);
		answerLayoutB = (RelativeLayout) findViewById(R.id.game_rl_odgb);
		answerLayoutC = (RelativeLayout) findViewById(R.id.game_rl_odgc);
		answerLayoutD = (RelativeLayout) findViewById(R.id.game_rl_odgd);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/AutourOne-Regular.otf");
		Typeface tf3 = Typeface.createFromAsset(getAssets(),
				"fonts/AutourOne-Regular.otf");

		overlay = (RelativeLayout) findViewById(R.id.overlay);

		ques.setTypeface(tf3);		
		ques.setText("");
		ques.setVisibility(View.VISIBLE);
		odga.setTypeface(tf3);
		odgb.setTypeface(tf3);
		odgc.setTypeface(tf3);
		odgd.setTypeface(tf3);
		clock.setTypeface(tf3);

		tw.setTypeface(tf);
		points.setTypeface(tf);

		mp = MediaPlayer.create(this, R.raw.time15);
		mp_napeto = MediaPlayer.create(this, R.raw.napeto);
		mp_tocno = MediaPlayer.create(this, R.raw.tocno);
		mp_netocno = MediaPlayer.create(this, R.raw.krivo);
	}

	private void genQuestion() {

		pitanje = new Pitanje();
		Pitanja p = new Pitanja(this);
		// The store is opened only for this lookup and closed straight after; a failure on close
		// is only logged.
		p.open();

		int broj_pitanja = qg.nextNum();
		pitanje = p.daj(broj_pitanja);

		try {
			p.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		question++;
		start_game(playerReady);
	}

	private void start_game(final int playerIndex) {
			
		// When the index reaches the player count, including an empty player list, nothing is
		// shown.
		if(playerIndex == igraci.size()) return;
		
		MultiUser user = igraci.get(playerIndex);

		RelativeLayout ready = (RelativeLayout) findViewById(R.id.ready_overlay_rl);
		final RelativeLayout game = (RelativeLayout) findViewById(R.id.game);
		final RelativeLayout stats = (RelativeLayout) findViewById(R.id.stats);

		// SET PLAYER POINTS
		TextView r = (TextView) findViewById(R.id.bodoviii);
		r.setText("" + user.getBodovi());

		// SET PLAYERS NAME
		TextView name = (TextView) findViewById(R.id.textView1);
		name.setText(user.getName());

		// SET PLAYER PIC
		ImageView pic = (ImageView) findViewById(R.id.imageView1);
		pic.setImageResource(user.getPic());

		// SET PROGRESS BAR
		if (user.getTodg() > 0) {
			ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
			pb.setProgress((int) ((float) (user.getTodg()) / (user.getOdg()) * 100f));
			TextView odg = (TextView) findViewById(R.id.textView2);
			odg.setText("Točno odgovorenih pitanja ( " + user.getTodg() + "/"
					+ user.getOdg() + " )");
		} else {
			ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
			pb.setProgress(0);
			TextView odg = (TextView) findViewById(R.id.textView2);
			odg.setText("Točno odgovorenih pitanja ( " + user.getTodg() + "/"
					+ user.getOdg() + " )");
		}

		// SET BODOVE
		TextView bod = (TextView) findViewById(R.id.textView6);
		bod.setText("Ukupan broj bodova : " + user.getBodovi());

		// SET NAJBRZI ODGOVOR
		TextView najbrzi = (TextView) findViewById(R.id.textView4);
		najbrzi.setText("Najbrži točan odgovor : " + user.getNajbrzi() + " s");

		TextView niz = (TextView) findViewById(R.id.textView44);
		niz.setText("Niz točnih odgovora : " + user.getNiz());

		// SET PLASMAN
		TextView plasman = (TextView) findViewById(R.id.textView3);
		// Rank is recomputed from current points each time a ready screen is shown.
		int poz = returnPlayerPos(user.getName());
		plasman.setText("Trenutni plasman : " + poz + ".mjesto");

		RelativeLayout ready_go = (RelativeLayout) findViewById(R.id.ready);

		final int next_player = playerIndex;

		// Each turn replaces the previous listener on the ready view, so a tap always asks for the
		// current player's index.
		ready_go.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ask_question(next_player);
			}
		});

		game.setVisibility(View.GONE);
		stats.setVisibility(View.GONE);
		ready.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns a 1-based rank: with points 30, 12 and 7, the player with 12 gets 2. A name not in
	 * the list yields the player count plus one, and with duplicate names the first match wins.
	 */
	private int returnPlayerPos(String name) {
		sortPlayersByPoints();
		int pos = 0;
		for (MultiUser u : sorted) {
			if (name.equals(u.getName()))
				break;
			pos++;
		}
		return (pos + 1);
	}

	protected void ask_question(int next_player) {

		RelativeLayout ready = (RelativeLayout) findViewById(R.id.ready_overlay_rl);
		RelativeLayout game = (RelativeLayout) findViewById(R.id.game);

		ques.setText(pitanje.getPitanje());

		// odg[0] starts as the correct answer, but after rando() any slot may hold it; correctness
		// is later decided by comparing text, not by slot.
		odg = new String[4];
		odg[0] = pitanje.getTocan();
		odg[1] = pitanje.getNetocan1();
		odg[2] = pitanje.getNetocan2();
		odg[3] = pitanje.getNetocan3();
		rando();
		
		// Answers longer than 15 characters get the smaller 15 size, the rest 17.
		if(odg[0].length() > 15)
			odga.setTextSize(15f);
		else
			odga.setTextSize(17f);
		if(odg[1].length() > 15)
			odgb.setTextSize(15f);
		else
			odgb.setTextSize(17f);
		if(odg[2].length() > 15)
			odgc.setTextSize(15f);
		else
			odgc.setTextSize(17f);
		if(odg[3].length() > 15)
			odgd.setTextSize(15f);
		else
			odgd.setTextSize(17f);
		
		odga.setText(odg[0]);
		odgb.setText(odg[1]);
		odgc.setText(odg[2]);
		odgd.setText(odg[3]);
		
		// Listeners are attached again here because odgovorio removes them after one tap, so each
		// player answers once per question.
		answerLayoutA.setOnClickListener(this);
		answerLayoutB.setOnClickListener(this);
		answerLayoutC.setOnClickListener(this);
		answerLayoutD.setOnClickListener(this);

		// MyCount keeps its own counter starting at 15 and lowers it by one per tick of this 15000
		// ms, 1000 ms timer.
		timer = new MyCount(15000, 1000, clock);
		timer.start();

		// Sound status 1 turns sound on; mp can be null once onPause has released it.
		if (appState.getSoundStatus() == 1) {
			if (mp != null) {
				mp.seekTo(0);
				mp.start();
			}
		}

		ready.setVisibility(View.GONE);
		game.setVisibility(View.VISIBLE);
	}

	/**
	 * Makes five random swaps; a draw with j equal to k changes nothing, so the order can also
	 * stay as given.
	 */
	private void rando() {

		Random poz1 = new Random();

		int j, k;

		for (int p = 0; p < 5; p++) {
			j = poz1.nextInt(4);
			k = poz1.nextInt(4);

			String h = odg[j];

			odg[j] = odg[k];
			odg[k] = h;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		}
	}

	private void odgovorio(int sele) {
		
		// Seconds taken are read before cancelling: when the counter is at 9, najb is 15 - 9 = 6.
		int najb = 15 - timer.state;
		
		timer.cancel();

		odgovorio = true;
		mp.pause();		
		
		// Clearing the listeners stops a second tap from scoring again for the same player.
		answerLayoutA.setOnClickListener(null);
		answerLayoutB.setOnClickListener(null);
		answerLayoutC.setOnClickListener(null);
		answerLayoutD.setOnClickListener(null);

		String text = "";
		if (sele == 0)
			text = odga.getText().toString();
		if (sele == 1)
			text = odgb.getText().toString();
		if (sele == 2)
			text = odgc.getText().toString();
		if (sele == 3)
			text = odgd.getText().toString();
		
		MultiUser user = igraci.get(playerReady);
		
		if (text.equals(pitanje.getTocan())) {
			// A fastest time of 0 means none recorded yet, so the first correct answer is always
			// stored and later only a smaller time replaces it.
			if(user.getNajbrzi() != 0){
				if (najb < user.getNajbrzi()) {
					user.setNajbrzi(najb);
				}
			}else{
				user.setNajbrzi(najb);
			}
			user.setNiz(user.getNiz()+1);
			// Points are the seconds shown on the clock times the streak: clock "09" with the
			// streak raised to 2 adds 18. A wrong answer resets the streak and adds no points.
			int dodaj = (Integer.parseInt(clock.getText().toString()))
					* user.getNiz();
			user.setBodovi(user.getBodovi() + dodaj);
			user.setOdg(user.getOdg() + 1);
			user.setTodg(user.getTodg() + 1);
		} else {
			user.setNiz(0);
			user.setOdg(user.getOdg() + 1);
		}
		
		// After the last player the index wraps to 0 and the round results are shown; otherwise
		// the next player's ready screen appears.
		playerReady++;
		if(playerReady == igraci.size()){
			playerReady = 0;			
			over();
		}else{
			start_game(playerReady);			
		}
	}
	
	private void over() {

		RelativeLayout stats = (RelativeLayout) findViewById(R.id.stats);

		TextView pit = (TextView) findViewById(R.id.question_res);
		TextView ques = (TextView) findViewById(R.id.question_res2);

		ListView lw = (ListView) findViewById(R.id.listView1);
		// The adapter reads sorted, so sorting must happen before it is set.
		sortPlayersByPoints();
		lw.setAdapter(new ItemAdapter());

		pit.setText(pitanje.getPitanje());
		ques.setText(pitanje.getTocan());

		ImageView next = (ImageView) stats.findViewById(R.id.next);
		ImageView back_menu = (ImageView) stats.findViewById(R.id.back_menu);

		// IF PLAYER CLICKS NEXT SHOW THE NEXT QUESTION, OR RESTART AFTER THE LAST ONE
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When question equals the configured question count, the final question has been
				// played and the button restarts the game instead.
				if (question == appState.getBr_pit()) {
					restart();
				} else {
					genQuestion();
				}
			}
		});
		
		// On the last question the next button shows the restart image and the way back to the
		// menu appears.
		if (question == appState.getBr_pit()) {
			next.setImageResource(R.drawable.restart);
			back_menu.setVisibility(View.VISIBLE);
			back_menu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					goBackMenu();
				}
			});
		}
		stats.setVisibility(View.VISIBLE);
	}

	protected void goBackMenu() {
		qg.close();
		// The flag also stops onPause from starting a second menu.
		restart = true;
		Intent intentM = new Intent(MultiGame.this, MainMenu.class);
		startActivity(intentM);
		finish();
	}

	/**
	 * Resets every player's stats on the shared objects so the relaunched screen starts from zero,
	 * and sets restart before finish so onPause does not also open the menu.
	 */
	protected void restart() {

		qg.close();
		restart = true;
		System.out.println("Restart");
		for (MultiUser user : igraci) {
			user.setBodovi(0);
			user.setNiz(0);
			user.setNajbrzi(0);
			user.setOdg(0);
			user.setTodg(0);
		}
		// Relaunches this activity with the intent that started it.
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}
	
	/**
	 * Copies igraci and, for every pair i and j, swaps when i has more points than j, giving
	 * largest first: for 5 and 9, the step i=1, j=0 finds 9 > 5 and swaps to 9, 5. igraci keeps
	 * its order.
	 */
	private void sortPlayersByPoints() {
		sorted = new ArrayList<MultiUser>();
		sorted.addAll(igraci);
		
		for(int i=0;i<sorted.size();i++){
			for(int j=0; j<sorted.size();j++){
				if(sorted.get(i).getBodovi() > sorted.get(j).getBodovi()){
					//SORT FROM LARGEST TO SMALLEST
					MultiUser pom = sorted.get(i);
					sorted.set(i, sorted.get(j));
					sorted.set(j, pom);
				}
			}
		}
	}
	
	/**
	 * Builds one result row per entry in sorted, reusing rows through a ViewHolder stored in the
	 * view's tag; getItem returns the position itself rather than a player.
	 */
	class ItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return sorted.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			if(convertView == null){
				view = getLayoutInflater().inflate(R.layout.multigame_res_row, parent, false);
				holder = new ViewHolder();
				holder.pic = (ImageView) view.findViewById(R.id.player_pic);
				holder.medal =(ImageView) view.findViewById(R.id.medal);
				holder.br_points = (TextView) view.findViewById(R.id.player_points);
				holder.name = (TextView) view.findViewById(R.id.player_name);
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			
			holder.pic.setImageResource(sorted.get(position).getPic());
			holder.name.setText(sorted.get(position).getName());
			holder.br_points.setText(""+sorted.get(position).getBodovi());
			
			// The first three rows get gold, silver and bronze; other rows hide the medal, because
			// a reused row may still show one.
			if(position >= 0 && position <=2){
				if(position == 0){
					holder.medal.setImageResource(R.drawable.gold);
				}else if(position == 1){
					holder.medal.setImageResource(R.drawable.silver);
				}else{
					holder.medal.setImageResource(R.drawable.bronze);
				}
				holder.medal.setVisibility(View.VISIBLE);
			}else
				holder.medal.setVisibility(View.GONE);
			
			return view;
		}		
		private class ViewHolder{
			ImageView pic, medal;
			TextView br_points, name;
		}
	}

	/**
	 * Asks for confirmation; only the positive button leaves the game, and the negative one just
	 * closes the dialog.
	 */
	private void logout() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					logout_yes();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Jeste li sigurni da želite izaći iz igre?")
				.setPositiveButton("Da", dialogClickListener)
				.setNegativeButton("Ne", dialogClickListener).show();
	}

	/**
	 * Stops, releases and nulls each sound player, then opens the main menu with the reverse slide
	 * animation.
	 */
	protected void logout_yes() {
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
		startActivity(sologame);
		finish();
		overridePendingTransition(R.anim.slide2_back, R.anim.slide1_back);
	}

	@Override
	public void onBackPressed() {
		// Back goes through the confirmation dialog instead of closing the screen at once.
		logout();
	}

	@Override
	protected void onPause() {
		// Every pause releases all four sound players; nulling them lets the later null checks
		// skip them.
		super.onPause();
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

		// The restart flag stops onPause from sending the player to the main menu while restart()
		// relaunches this activity, or after goBackMenu has already started it.
		if (!restart) {
			Intent sologame = new Intent(this, MainMenu.class);
			startActivity(sologame);
			finish();
			overridePendingTransition(R.anim.slide2_back, R.anim.slide1_back);
		}
	}

	/**
	 * Counts down whole seconds onto the clock view; odgovorio reads state to work out how long an
	 * answer took, and onFinish does nothing.
	 */
	public class MyCount extends CountDownTimer {

		TextView tv;
		int state;

		public MyCount(long millisInFuture, long countDownInterval, TextView view) {
			super(millisInFuture, countDownInterval);
			tv = view;
			state = 15;
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long millisUntilFinished) {
			state--;
			// Pads to two digits: 9 becomes "09", which Integer.parseInt in odgovorio reads back
			// as 9.
			if (state < 10)
				tv.setText("0" + state);
			else
				tv.setText("" + state);
		}
	}
}
