/*
 * Runs one player's side of a timed online quiz round whose schedule comes from the server. An
 * opening interstitial ad, or an 8-second fallback, gates loading the views and fetching the game.
 * The server's start, send and receive times are then turned into local countdowns. When the start
 * countdown ends, the ids from game.getQuestions() are read one by one from a local Pitanja store,
 * each with a 15-second MyCount timer, and points grow by seconds left times the current streak.
 * The send countdown posts the score and gets the next game back; the receive countdown fetches
 * and shows the ranking, and both reapply the schedule from that game. Flags such as isOver,
 * odgovorio, isSelected and playing are shared by timers, handlers and onPostExecute callbacks,
 * which all run on the main thread, and they decide which callbacks may still act.
 */
package hr.telrivan.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import hr.telrivan.android.api.GameData;
import hr.telrivan.android.helper.ErrorHelper;
import hr.telrivan.android.helper.Pitanja;
import hr.telrivan.android.helper.ProfileImageHelper;
import hr.telrivan.android.models.Game;
import hr.telrivan.android.models.OnlineResults;
import hr.telrivan.android.models.Pitanje;

import java.util.Random;

/**
 * Listens for clicks on the back button and the four answer areas, and for both interstitial ads,
 * telling the two ads apart by reference.
 */
public class OnlineGame extends Activity implements View.OnClickListener,
		AdListener {
	/**
	 * Current schedule and question ids. It is set by GetGameData, GetGameDataAfterWait and each
	 * sendResults reply, and is null after a failed send.
	 */
	Game game;
	/**
	 * Counts down the whole round on global_timer; it is cancelled and recreated whenever a round
	 * starts.
	 */
	MyCountDown timer_all;
	TextView global_timer;
	/**
	 * toNewGame is the milliseconds from the server's current time to the next game's start, taken
	 * from the send reply; end1 keeps that start time.
	 */
	long toNewGame, end1;
	/**
	 * The four answer texts of the current question, with the correct one first until rando
	 * shuffles them.
	 */
	String[] odg;
	private InterstitialAd interstitial;

	/**
	 * Set when the opening interstitial arrives; the 8-second fallback starts the game only while
	 * this is false.
	 */
	private boolean adLoaded;
	/**
	 * adProblem becomes true once the game has been started by either path or the opening ad
	 * failed. adProblem2 is cleared when an end-of-round ad is requested and set when that ad is
	 * dismissed or fails.
	 */
	private boolean adProblem;
	private boolean adProblem2;

	/**
	 * Most seconds left on the clock at any correct answer; isPrvi records whether it has been set
	 * yet.
	 */
	private int najbrzi;
	private boolean isPrvi;
	/**
	 * Counts of wrong answers, right answers and questions asked. br_pit also indexes
	 * game.getQuestions() and is reset to 0 whenever a schedule is applied.
	 */
	int br_net;
	int br_toc;
	int br_pit;
	/**
	 * Flips on every gotovo call, so consecutive calls alternate between requesting an ad and
	 * shaking the sorry notice.
	 */
	private boolean facebookSeen;

	/**
	 * True when the player chose to join a round already in progress; pokreni_igru then reads
	 * question ids two places further on.
	 */
	private boolean isIgraj;
	/**
	 * Guards the join-or-wait choice, so only the first of the two buttons or the 6-second
	 * auto-wait takes effect.
	 */
	private boolean isSelected;
	TextView clock;

	RelativeLayout answerLayoutA, answerLayoutB, answerLayoutC, answerLayoutD;

	RelativeLayout overlay, overlay1;
	/**
	 * Once true, pokreni_igru shows no new question and MyCount timeouts do nothing. It is set
	 * when the score is sent or the screen is left, and cleared when a schedule is applied.
	 */
	private boolean isOver;
	/**
	 * Set when the first start progress bar finishes; later schedules then create no further bar.
	 */
	private boolean isOverLoading;
	int picId;
	Typeface tf;
	int zivoti;
	TextView points;
	MediaPlayer mp, mp_napeto, mp_netocno, mp_tocno;
	/**
	 * Score as last copied from the points text; this is the value sent to the server.
	 */
	int bodovi;
	/**
	 * Longest streak reached so far, updated whenever a streak ends.
	 */
	int najdulji;
	Pitanje pitanje;
	TextView ques, odga, odgb, odgc, odgd;
	/**
	 * Current run of correct answers. It is reset by a wrong answer or a timeout and multiplies
	 * each correct answer's points.
	 */
	int niz;
	/**
	 * Static, so it is shared across instances; it is set from the question count of each applied
	 * game.
	 */
	static int QUESTION_COUNT;
	/**
	 * Seconds shown on clock when a question starts; the fixed 15000 ms given to MyCount matches
	 * it.
	 */
	int time = 15;
	MyCountSend send_timer;
	MyCountProgres progres1;
	MyCountRecive recive_timer;
	MyCountNapeto napeto;
	MyCountStart start_timer;
	private InterstitialAd interstitial1;
	/**
	 * Local delays in milliseconds until the score is sent, until results are fetched, and until
	 * the round starts, all computed in check_start_time.
	 */
	long gameSendResultTime;
	long gameReciveResults;
	long gameStartTime;
	/**
	 * True once the current question was answered, so its MyCount timeout is ignored.
	 */
	private boolean odgovorio;
	/**
	 * Local clock value when game last arrived; the time since then is deducted from every
	 * server-relative delay. start1 keeps the server's processed-results time.
	 */
	long start, start1;
	String username;
	/**
	 * Cleared when the player confirms leaving; async tasks still in flight then skip their
	 * network calls and the results screen.
	 */
	boolean playing;
	KvizomanApplication appState = null;

	/**
	 * Only reads the active user and requests the opening ad; the views are loaded later by
	 * showGame, after the ad or the fallback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		playing = true;
		setContentView(R.layout.game2);
		appState = (KvizomanApplication) this.getApplication();
		username = appState.getActiveUser().getNick();
		picId = appState.getActiveUser().getPic();
		loadAd();
	}

	/**
	 * Requests the opening interstitial and schedules an 8-second fallback that starts the game if
	 * no ad has arrived by then.
	 */
	private void loadAd() {
		adLoaded = false;

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// adLoaded is set in onReceiveAd. Once it is true, the game is shown from
				// onDismissScreen instead of from here; a screen already left shows none.
				if (!adLoaded && !isFinishing()) {
					adProblem = true;
					showGame();
				}
			}
		}, 8000);
		// Kept in a field so the listener callbacks can tell this ad from the end-of-round one by
		// reference.
		interstitial = new InterstitialAd(this, getResources().getString(
				R.string.ADMOB_ID));
		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(this);

	}

	/**
	 * Binds the game views, applies the font, resets the score and creates the four sound players.
	 * It must run before GetGameData, because activeGame and the timers use these views.
	 */
	private void load() {

		TextView tw = (TextView) findViewById(R.id.textView1);
		ImageView back = (ImageView) findViewById(R.id.stats_iw_back);
		back.setOnClickListener(this);
		points = (TextView) findViewById(R.id.textView2);
		global_timer = (TextView) findViewById(R.id.textView22322);
		ques = (TextView) findViewById(R.id.game_tw_ques);
		odga = (TextView) findViewById(R.id.game_tw_a);
		odgb = (TextView) findViewById(R.id.game_tw_b);
		odgc = (TextView) findViewById(R.id.game_tw_c);
		odgd = (TextView) findViewById(R.id.game_tw_d);

		ProfileImageHelper pih = new ProfileImageHelper();
		ImageView profilno = (ImageView) findViewById(R.id.imageView1);
		profilno.setImageResource(pih.getDrawSmall(appState.getActiveUser()
				.getPic()));

		tw.setText(appState.getActiveUser().getNick());
		clock = (TextView) findViewById(R.id.game_tw_clock);
		answerLayoutA = (RelativeLayout) findViewById(R.id.game_rl_odga);
		answerLayoutB = (RelativeLayout) findViewById(R.id.game_rl_odgb);
		answerLayoutC = (RelativeLayout) findViewById(R.id.game_rl_odgc);
		answerLayoutD = (RelativeLayout) findViewById(R.id.game_rl_odgd);

		TextView overlay_text = (TextView) findViewById(R.id.profil_tw_stvori1);
		TextView overlay_text1 = (TextView) findViewById(R.id.profil_tw_stvori);

		TextView pr = (TextView) findViewById(R.id.tw_igraj);
		TextView pr1 = (TextView) findViewById(R.id.tw_prickeaj);

		// tf and tf3 load the same asset; tf is kept in a field because gotovo uses it later.
		tf = Typeface.createFromAsset(getAssets(),
				"fonts/AutourOne-Regular.otf");
		Typeface tf3 = Typeface.createFromAsset(this.getAssets(),
				"fonts/AutourOne-Regular.otf");
		overlay_text.setTypeface(tf3);
		overlay_text1.setTypeface(tf3);
		pr.setTypeface(tf3);
		pr1.setTypeface(tf3);
		global_timer.setTypeface(tf3);
		overlay = (RelativeLayout) findViewById(R.id.overlay);
		overlay1 = (RelativeLayout) findViewById(R.id.overlay2);

		TextView fb_over = (TextView) findViewById(R.id.fb_overlay_text);
		fb_over.setTypeface(tf3);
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

		// The score restarts at 0; zivoti starts at 1 and each MyCount timeout decrements it.
		bodovi = 0;
		zivoti = 1;

		// The banner is requested only when the opening interstitial arrived.
		if (adLoaded) {
			AdView ad = (AdView) findViewById(R.id.adMob);
			ad.loadAd(new AdRequest());
		}
		points.setText("" + bodovi);
		clock.setText("" + time);
		// remove_all releases and nulls these four players, so code that can run after leaving
		// checks them for null.
		mp = MediaPlayer.create(OnlineGame.this, R.raw.time15);
		mp_napeto = MediaPlayer.create(OnlineGame.this, R.raw.napeto);
		mp_tocno = MediaPlayer.create(OnlineGame.this, R.raw.tocno);
		mp_netocno = MediaPlayer.create(OnlineGame.this, R.raw.krivo);

	}

	/**
	 * Back always asks for confirmation instead of closing the screen.
	 */
	@Override
	public void onBackPressed() {
		logout();
	}

	/**
	 * Only the positive button acts; the negative button just dismisses the dialog.
	 */
	private void logout() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Cleared before leaving so that async tasks still in flight skip their work.
					playing = false;
					logout_yes();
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
	 * isOver stops any pending question timeout and remove_all stops the schedule and the sound;
	 * then the main menu opens and this screen finishes.
	 */
	protected void logout_yes() {
		isOver = true;
		remove_all();
		Intent sologame = new Intent(this, MainMenu.class);
		startActivity(sologame);
		finish();
		this.overridePendingTransition(R.anim.slide2_back, R.anim.slide1_back);
	}

	/**
	 * Leaves the game when paused after the opening ad is done and no end-of-round ad is pending.
	 * gotovo clears adProblem2 before requesting its ad, so the pause caused by showing that ad
	 * does not end the game.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (adProblem && adProblem2) {
			playing = false;
			remove_all();
			Intent sologame = new Intent(this, MainMenu.class);
			startActivity(sologame);
			finish();
			this.overridePendingTransition(R.anim.slide2_back,
					R.anim.slide1_back);
		}
	}

	/**
	 * Cancels the three schedule timers and releases the four sound players, nulling each so that
	 * a second call skips them.
	 */
	private void remove_all() {
		if (recive_timer != null) {
			recive_timer.cancel();
			recive_timer = null;
		}
		if (send_timer != null) {
			send_timer.cancel();
			send_timer = null;
		}
		if (start_timer != null) {
			start_timer.cancel();
			start_timer = null;
		}
		if (mp != null) {
			mp.release();
			mp = null;
		}

		if (mp_napeto != null) {
			mp_napeto.release();
			mp_napeto = null;
		}
		if (mp_netocno != null) {
			mp_netocno.release();
			mp_netocno = null;
		}
		if (mp_tocno != null) {
			mp_tocno.release();
			mp_tocno = null;
		}

	}

	/**
	 * Shows the wait before the start on a progress bar counted in whole seconds; for example,
	 * 9500 ms gives a max of 9.
	 */
	public class MyCountProgres extends CountDownTimer {
		ProgressBar pb;

		public MyCountProgres(long millisInFuture, long countDownInterval,
				ProgressBar pb) {
			super(millisInFuture, countDownInterval);

			this.pb = pb;
			this.pb.setMax((int) (millisInFuture / 1000));
			this.pb.setProgress((int) (millisInFuture / 1000));
		}

		@Override
		public void onFinish() {
			pb.setProgress(0);
			// Later schedules see this flag and create no bar.
			isOverLoading = true;

		}

		@Override
		public void onTick(long millisUntilFinished) {
			pb.setProgress((int) (millisUntilFinished / 1000));
		}

	}

	/**
	 * Fires once when the server's results are ready; its ticks are ignored.
	 */
	public class MyCountRecive extends CountDownTimer {
		public MyCountRecive(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			recive_result();
		}

		@Override
		public void onTick(long arg0) {
		}
	}

	/**
	 * Fires once at the server's receiving-results time, when the score must be sent; its ticks
	 * are ignored.
	 */
	public class MyCountSend extends CountDownTimer {
		public MyCountSend(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			send_result();
		}

		@Override
		public void onTick(long arg0) {
		}
	}

	/**
	 * Fires at the round's start time and begins play.
	 */
	public class MyCountStart extends CountDownTimer {
		public MyCountStart(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			overlay.setVisibility(View.GONE);
			overlay1.setVisibility(View.GONE);
			points.setText("0");
			niz = 0;
			if (timer_all != null) {
				timer_all.cancel();
				timer_all = null;
			}

			// Round length from start to the receiving-results time. For example, a start of
			// 100000 and a receiving time of 190000 give a 90-second global countdown.
			long diff = (game.getReceivingResultsTime() - game
					.getGameStartTime());
			timer_all = new MyCountDown(diff, 1000, global_timer);
			System.out.println("Razlika " + diff);

			timer_all.start();
			// obnovi resets the answer colours and shows the first question.
			obnovi();
		}

		@Override
		public void onTick(long arg0) {
		}

	}

	/**
	 * Turns the server's absolute times into local delays and (re)starts the receive, send and
	 * start timers. Each delay is a server time minus the server's current time, less the local
	 * time since game arrived: start 100000, current 90000 and 500 ms elapsed give 9500 ms.
	 * Existing timers are cancelled first, because recive_result and show both run this again on
	 * the same game.
	 */
	public void check_start_time() {
		if (game != null) {
			isOver = false;
			// The question count and the index are reset for the schedule being applied.
			QUESTION_COUNT = game.getQuestions().length;
			br_pit = 0;
			gameStartTime = (game.getGameStartTime() - game.getCurrentTime())
					- (System.currentTimeMillis() - start);
			gameSendResultTime = (game.getReceivingResultsTime() - game
					.getCurrentTime()) - (System.currentTimeMillis() - start);
			gameReciveResults = (game.getSendingProcessedResultsTime() - game
					.getCurrentTime()) - (System.currentTimeMillis() - start);
			start1 = game.getSendingProcessedResultsTime();

			long delay = 0;
			gameSendResultTime += delay;
			gameReciveResults += delay;
			System.out.println("Krecem za :" + gameStartTime + " Saljem za : "
					+ gameSendResultTime + " Primam za " + gameReciveResults);

			if (recive_timer != null) {
				recive_timer.cancel();
				recive_timer = null;
			}

			if (send_timer != null) {
				send_timer.cancel();
				send_timer = null;
			}
			if (start_timer != null) {
				start_timer.cancel();
				start_timer = null;

			}

			// All three delays must still lie ahead; otherwise nothing is scheduled and the miss
			// is only logged.
			if (gameReciveResults > 0 && gameSendResultTime > 0
					&& gameStartTime > 0) {
				recive_timer = new MyCountRecive(gameReciveResults, 100);
				send_timer = new MyCountSend(gameSendResultTime, 100);
				start_timer = new MyCountStart(gameStartTime, 100);

				if (!isOverLoading) {
					ProgressBar pbb = (ProgressBar) findViewById(R.id.wait);
					progres1 = new MyCountProgres(gameStartTime, 100, pbb);
					progres1.start();
				}

				recive_timer.start();
				send_timer.start();
				start_timer.start();

			} else {
				System.out.println("GREskaaa " + game.getGameStartTime());
			}

		}
	}

	/**
	 * Runs after the first game fetch. A round already in progress offers join or wait, with a
	 * 6-second countdown that picks wait; otherwise the waiting overlay is shown and the schedule
	 * applied. A null game shows the server error instead.
	 */
	public void activeGame() {
		RelativeLayout gray = (RelativeLayout) findViewById(R.id.grayy);
		RelativeLayout overlay = (RelativeLayout) findViewById(R.id.overlay);
		RelativeLayout wait_or_play = (RelativeLayout) findViewById(R.id.overlay_wait_or_play);
		if (game == null) {
			ErrorHelper.showError(this,
					"Greška na serveru,molim pokušajte kasnije !");
		} else {
			if (game.isGameInProgress()) {
				wait_or_play.setVisibility(View.VISIBLE);
				RelativeLayout igraj = (RelativeLayout) findViewById(R.id.igraj);
				RelativeLayout pricekaj = (RelativeLayout) findViewById(R.id.pricekaj);
				isSelected = false;
				igraj.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!isSelected) {
							isSelected = true;
							isIgraj = true;
							startGameAlredyInProgress();

						}
					}
				});
				pricekaj.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!isSelected) {
							isSelected = true;
							wait_for_new();

						}
					}
				});
				// If no choice is made within 6 s, MyCountPricekaj calls wait_for_new.
				MyCountPricekaj pri = new MyCountPricekaj(6000, 1000,
						(TextView) findViewById(R.id.tw_prickeaj));
				if (pri != null) {
					pri.start();

				}

			} else {
				overlay.setVisibility(View.VISIBLE);
				check_start_time();
			}

			gray.setVisibility(View.GONE);
		}
	}

	/**
	 * Joins the running round at once. Only the send and receive timers are set because the start
	 * has passed, the overlays are hidden, and the first question is shown. With isIgraj set,
	 * pokreni_igru offsets the question ids by two.
	 */
	protected void startGameAlredyInProgress() {
		if (game != null) {
			isOver = false;
			QUESTION_COUNT = game.getQuestions().length;
			br_pit = 0;
			
			gameSendResultTime = (game.getReceivingResultsTime() - game
					.getCurrentTime()) - (System.currentTimeMillis() - start);
			gameReciveResults = (game.getSendingProcessedResultsTime() - game
					.getCurrentTime()) - (System.currentTimeMillis() - start);
			start1 = game.getSendingProcessedResultsTime();

			long delay = 0;
			gameSendResultTime += delay;
			gameReciveResults += delay;
			System.out.println("Krecem za :" + gameStartTime + " Saljem za : "
					+ gameSendResultTime + " Primam za " + gameReciveResults);

			if (recive_timer != null) {
				recive_timer.cancel();
				recive_timer = null;
			}

			if (send_timer != null) {
				send_timer.cancel();
				send_timer = null;
			}
			if (start_timer != null) {
				start_timer.cancel();
				start_timer = null;

			}

			// There is no start timer here, so only the send and receive delays need to be
			// positive.
			if (gameReciveResults > 0 && gameSendResultTime > 0) {
				recive_timer = new MyCountRecive(gameReciveResults, 100);
				send_timer = new MyCountSend(gameSendResultTime, 100);

				if (!isOverLoading) {
					ProgressBar pbb = (ProgressBar) findViewById(R.id.wait);
					progres1 = new MyCountProgres(gameStartTime, 100, pbb);
					progres1.start();
				}

				recive_timer.start();
				send_timer.start();

			} else {
				System.out.println("GREskaaa " + game.getGameStartTime());
			}

		}
		overlay.setVisibility(View.GONE);
		overlay1.setVisibility(View.GONE);
		RelativeLayout wait_or_play = (RelativeLayout) findViewById(R.id.overlay_wait_or_play);
		wait_or_play.setVisibility(View.GONE);
		points.setText("0");
		niz = 0;
		if (timer_all != null) {
			timer_all.cancel();
			timer_all = null;
		}

		// The remaining round length is measured from the server's current time, less the local
		// time elapsed since it arrived (start), as for the other delays.
		long diff = (game.getReceivingResultsTime() - game.getCurrentTime())
				- (System.currentTimeMillis() - start);
		timer_all = new MyCountDown(diff, 1000, global_timer);
		System.out.println("Razlika " + diff);

		timer_all.start();
		// Shows the first question right away instead of waiting for a start timer.
		obnovi();
	}

	/**
	 * Keeps the waiting overlay up and fetches fresh game data one second after the current
	 * round's receiving-results time. The delay uses server times only; for example, receiving
	 * 150000 and current 140000 give 11000 ms.
	 */
	protected void wait_for_new() {
		RelativeLayout overlay = (RelativeLayout) findViewById(R.id.overlay);
		RelativeLayout wait_or_play = (RelativeLayout) findViewById(R.id.overlay_wait_or_play);
		isSelected = true;
		overlay.setVisibility(View.VISIBLE);
		wait_or_play.setVisibility(View.GONE);
		Handler handel = new Handler();

		System.out.println("po nove "
				+ (game.getReceivingResultsTime() - game.getCurrentTime() + 1000));
		handel.postDelayed(new Runnable() {

			@Override
			public void run() {
				new GetGameDataAfterWait().execute();

			}
		}, (game.getReceivingResultsTime() - game.getCurrentTime() + 1000));

	}

	/**
	 * Applies the schedule fetched after waiting, through check_start_time, which does nothing
	 * when game is null.
	 */
	protected void afterWait() {
		System.out.println("XXXXXXXXXXXXXXXXXXx");
		check_start_time();
	}

	/**
	 * Counts the 6 seconds on the wait button; state starts at 6 and drops by one on each tick
	 * while no choice has been made.
	 */
	public class MyCountPricekaj extends CountDownTimer {

		TextView tv;
		int state;

		public MyCountPricekaj(long millisInFuture, long countDownInterval,
				TextView tv) {
			super(millisInFuture, countDownInterval);
			this.tv = tv;
			state = ((int) millisInFuture / 1000);
		}

		@Override
		public void onFinish() {
			// Picks waiting if the player has not chosen in time.
			if(!isSelected){
				isSelected = true;
				tv.setText("Pričekaj ( 0 )");
				wait_for_new();
			}
			

		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (!isSelected) {
				state--;

				tv.setText("Pričekaj ( " + state + " )");
			}
		}

	}

	/**
	 * After its delay, pauses mp_napeto and reveals through pokazi_tocno whether answer sele was
	 * right.
	 */
	public class MyCountNapeto extends CountDownTimer {
		int sele;

		public MyCountNapeto(long millisInFuture, long countDownInterval,
				int sele) {
			super(millisInFuture, countDownInterval);

			this.sele = sele;

		}

		@Override
		public void onFinish() {
			mp_napeto.pause();
			pokazi_tocno(sele);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

	}

	/**
	 * Fetches the ranking in the background and reapplies the schedule of the game returned by the
	 * send, so the next round's timers start while the results load.
	 */
	public void recive_result() {
		System.out.println("PRIMIII ");
		new ReciveResults().execute();

		check_start_time();
	}

	/**
	 * Runs sendResults, whose onPreExecute ends the round before the score is posted.
	 */
	public void send_result() {
		new sendResults().execute();

	}

	/**
	 * Shows a whole-second countdown in two digits on tv. state starts at millisInFuture / 1000
	 * and each tick lowers it before showing it: with 90000 ms the first tick shows 89, and single
	 * digits show as 09 and so on. onFinish shows 00.
	 */
	public class MyCountDown extends CountDownTimer {

		TextView tv;
		int state;

		public MyCountDown(long millisInFuture, long countDownInterval,
				TextView tv) {
			super(millisInFuture, countDownInterval);

			this.tv = tv;
			state = ((int) millisInFuture / 1000);
		}

		@Override
		public void onFinish() {

			tv.setText("00");

		}

		@Override
		public void onTick(long millisUntilFinished) {
			state--;
			if (state < 10)
				tv.setText("0" + state);
			else
				tv.setText("" + state);
		}

	}

	/**
	 * Per-question 15-second timer on clock. Its ticks show the two-digit seconds left, which
	 * tocno and update_points read back as the time remaining at the answer.
	 */
	public class MyCount extends CountDownTimer {

		TextView tv;
		int state;

		public MyCount(long millisInFuture, long countDownInterval, TextView tv) {
			super(millisInFuture, countDownInterval);
			this.tv = tv;
			state = ((int) millisInFuture / 1000);
		}

		@Override
		public void onFinish() {
			// isOver stops a timeout from advancing a round that has already been sent or left.
			// odgovorio stops it from counting a question that was answered. A timeout ends the
			// streak like a wrong answer.
			if (!isOver) {
				if (tv != null)
					tv.setText("00");
				if (!odgovorio && mp != null) {
					mp.pause();
					answerLayoutA.setOnClickListener(null);
					answerLayoutB.setOnClickListener(null);
					answerLayoutC.setOnClickListener(null);
					answerLayoutD.setOnClickListener(null);
					if (niz > najdulji)
						najdulji = niz;
					niz = 0;
					zivoti--;
					if (br_pit == QUESTION_COUNT) {
						gotovo();
					} else {
						prije_novog();
					}
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			state--;
			if (state < 10) {
				tv.setText("0" + state);
			} else {
				tv.setText("" + state);
			}
		}
	}

	/**
	 * Fills the results panel with this player's score and rank and with the top five players,
	 * then hides the overlays and reapplies the schedule. It reads getBestPlayers() entries 0 to
	 * 4, so the server must return at least five; a null gameO leaves the screen as it is.
	 */
	public void show(OnlineResults gameO) {
		if (gameO != null) {
			RelativeLayout res = (RelativeLayout) findViewById(R.id.results);
			ProfileImageHelper ph = new ProfileImageHelper();
			TextView username_tw = (TextView) res.findViewById(R.id.textView1);
			username_tw.setText(username + "");
			TextView points_won = (TextView) res.findViewById(R.id.textView2);
			TextView rang = (TextView) res.findViewById(R.id.textView3);
			ImageView profil = (ImageView) res.findViewById(R.id.imageView1);
			points_won.setText("Osvojeni bodovi : " + bodovi);
			rang.setText("Pozicija na rang listi :" + gameO.getPlayerRank());
			profil.setImageResource(ph.getIdDraw(appState.getActiveUser()
					.getPic()));

			RelativeLayout best1 = (RelativeLayout) res.findViewById(R.id.best1);
			RelativeLayout best2 = (RelativeLayout) res.findViewById(R.id.best2);
			RelativeLayout best3 = (RelativeLayout) res.findViewById(R.id.best3);
			RelativeLayout best4 = (RelativeLayout) res.findViewById(R.id.best4);
			RelativeLayout best5 = (RelativeLayout) res.findViewById(R.id.best5);

			// best1 keeps the medal image from the layout; best2 and best3 replace it with silver
			// and bronze.
			ImageView gold = (ImageView) best1.findViewById(R.id.medal);
			gold.setVisibility(View.VISIBLE);

			ImageView silver = (ImageView) best2.findViewById(R.id.medal);
			silver.setImageResource(R.drawable.silver);
			silver.setVisibility(View.VISIBLE);

			ImageView bronze = (ImageView) best3.findViewById(R.id.medal);
			bronze.setImageResource(R.drawable.bronze);
			bronze.setVisibility(View.VISIBLE);

			ImageView profil1 = (ImageView) best1.findViewById(R.id.imageView2);
			TextView rang1 = (TextView) best1.findViewById(R.id.textView6);
			TextView points_won1 = (TextView) best1.findViewById(R.id.textView8);

			profil1.setImageResource(ph.getDrawSmall(gameO.getBestPlayers()[0]
					.getPictureId()));
			rang1.setText(gameO.getBestPlayers()[0].getUsername() + "");
			points_won1.setText(gameO.getBestPlayers()[0].getPoints() + "");

			ImageView profil2 = (ImageView) best2.findViewById(R.id.imageView2);
			TextView rang2 = (TextView) best2.findViewById(R.id.textView6);
			TextView points_won2 = (TextView) best2.findViewById(R.id.textView8);

			profil2.setImageResource(ph.getDrawSmall(gameO.getBestPlayers()[1]
					.getPictureId()));
			rang2.setText(gameO.getBestPlayers()[1].getUsername() + "");
			points_won2.setText(gameO.getBestPlayers()[1].getPoints() + "");

			ImageView profil3 = (ImageView) best3.findViewById(R.id.imageView2);
			TextView rang3 = (TextView) best3.findViewById(R.id.textView6);
			TextView points_won3 = (TextView) best3.findViewById(R.id.textView8);

			profil3.setImageResource(ph.getDrawSmall(gameO.getBestPlayers()[2]
					.getPictureId()));
			rang3.setText(gameO.getBestPlayers()[2].getUsername() + "");
			points_won3.setText(gameO.getBestPlayers()[2].getPoints() + "");

			ImageView profil4 = (ImageView) best4.findViewById(R.id.imageView2);
			TextView rang4 = (TextView) best4.findViewById(R.id.textView6);
			TextView points_won4 = (TextView) best4.findViewById(R.id.textView8);

			profil4.setImageResource(ph.getDrawSmall(gameO.getBestPlayers()[3]
					.getPictureId()));
			rang4.setText(gameO.getBestPlayers()[3].getUsername() + "");
			points_won4.setText(gameO.getBestPlayers()[3].getPoints() + "");

			ImageView profil5 = (ImageView) best5.findViewById(R.id.imageView2);
			TextView rang5 = (TextView) best5.findViewById(R.id.textView6);
			TextView points_won5 = (TextView) best5.findViewById(R.id.textView8);

			profil5.setImageResource(ph.getDrawSmall(gameO.getBestPlayers()[4]
					.getPictureId()));
			rang5.setText(gameO.getBestPlayers()[4].getUsername() + "");
			points_won5.setText(gameO.getBestPlayers()[4].getPoints() + "");

			res.setVisibility(View.VISIBLE);
			overlay.setVisibility(View.GONE);
			overlay1.setVisibility(View.GONE);
			
			check_start_time();

		}
	}

	/**
	 * Counts down to the next game's start on toNewTextView. No local elapsed time is subtracted,
	 * because sendResults sets start just before this call.
	 */
	public void toNewTimerStart() {
		if (timer_new != null) {
			timer_new.cancel();
			timer_new = null;
		}

		toNewGame = (game.getGameStartTime() - game.getCurrentTime());

		TextView toNew = (TextView) findViewById(R.id.toNewTextView);
		System.out.println("GAME s" + toNewGame);
		System.out.println(toNewGame + "");
		timer_new = new MyCountDown(toNewGame, 1000, toNew);
		timer_new.start();
	}

	/**
	 * Countdown to the next game, kept apart from timer_all so both can run at once.
	 */
	MyCountDown timer_new;

	/**
	 * Copies the shown score into bodovi before sending, then ends the round.
	 */
	public void proces() {
		bodovi = Integer.parseInt(points.getText().toString());
		endGame();
	}

	/**
	 * Stops the question sound and timer, disables answering and runs gotovo; errors while
	 * removing listeners are only printed.
	 */
	public void endGame() {
		if (mp != null)
			mp.pause();
		if (timer != null) {
			timer.cancel();

		}
		try {
			answerLayoutA.setOnClickListener(null);
			answerLayoutB.setOnClickListener(null);
			answerLayoutC.setOnClickListener(null);
			answerLayoutD.setOnClickListener(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		gotovo();
	}

	/**
	 * Handles a tap on answer i, 0 to 3 for A to D. It stops the question timer so the question
	 * cannot also time out, marks it answered, disables all answers and highlights the choice,
	 * then checks the answer one second later.
	 */
	private void odgovorio(final int i) {

		timer.cancel();
		odgovorio = true;
		mp.pause();
		answerLayoutA.setOnClickListener(null);
		answerLayoutB.setOnClickListener(null);
		answerLayoutC.setOnClickListener(null);
		answerLayoutD.setOnClickListener(null);

		if (i == 0) {
			RelativeLayout rl_l_a = (RelativeLayout) findViewById(R.id.relativeLayout2321332);
			RelativeLayout rl_l2_a = (RelativeLayout) findViewById(R.id.relativeLayout232133233);
			rl_l_a.setBackgroundColor(Color.parseColor("#FF7A17"));
			rl_l2_a.setBackgroundColor(Color.parseColor("#FF7A17"));

		} else if (i == 1) {
			RelativeLayout rl_l_a = (RelativeLayout) findViewById(R.id.relativeLayout23261332);
			RelativeLayout rl_l2_a = (RelativeLayout) findViewById(R.id.relativeLayout2321332337);
			rl_l_a.setBackgroundColor(Color.parseColor("#FF7A17"));
			rl_l2_a.setBackgroundColor(Color.parseColor("#FF7A17"));
		} else if (i == 2) {

			RelativeLayout rl_l_a = (RelativeLayout) findViewById(R.id.relativeLayout2326144332);
			RelativeLayout rl_l2_a = (RelativeLayout) findViewById(R.id.relativeLayout232133232237);
			rl_l_a.setBackgroundColor(Color.parseColor("#FF7A17"));
			rl_l2_a.setBackgroundColor(Color.parseColor("#FF7A17"));
		} else if (i == 3) {
			RelativeLayout rl_l_a = (RelativeLayout) findViewById(R.id.relativeLayout232614x4332);
			RelativeLayout rl_l2_a = (RelativeLayout) findViewById(R.id.relativeLayout000232133232237);
			rl_l_a.setBackgroundColor(Color.parseColor("#FF7A17"));
			rl_l2_a.setBackgroundColor(Color.parseColor("#FF7A17"));
		}

		final int k = i;
		Handler handel = new Handler();
		// The 1-second delay leaves the highlight visible before the result is applied.
		handel.postDelayed(new Runnable() {
			@Override
			public void run() {
				pokazi_tocno(k);
			}

		}, 1000);

	}

	/**
	 * Compares the text shown in slot sele with the correct answer; because rando only reorders
	 * texts, text equality decides correctness. sele must be 0 to 3.
	 */
	public void pokazi_tocno(int sele) {
		String text = null;
		if (sele == 0)
			text = odga.getText().toString();
		if (sele == 1)
			text = odgb.getText().toString();
		if (sele == 2)
			text = odgc.getText().toString();
		if (sele == 3)
			text = odgd.getText().toString();

		if (text.equals(pitanje.getTocan())) {
			tocno(sele);
		} else {
			netocno(sele);
		}
	}

	/**
	 * Counts a right answer and extends the streak before scoring, so the new streak counts for
	 * this answer. It keeps the most seconds left in najbrzi, then ends the round after the
	 * schedule's last question or shows the next one at once.
	 */
	private void tocno(int sele) {
		br_toc++;
		niz++;
		if (!isPrvi) {
			najbrzi = Integer.parseInt(clock.getText().toString());
			isPrvi = true;
		} else {
			int preostalo = Integer.parseInt(clock.getText().toString());
			if (preostalo > najbrzi)
				najbrzi = preostalo;
		}
		
		update_points();
		if (br_pit == QUESTION_COUNT) {
			gotovo();
		} else {
			obnovi();
		}

	}

	private void update_points() {
		// Adds the seconds left times the streak: 8 on the clock with niz at 3 adds 24. The clock
		// text can carry a leading zero, such as 08, which parseInt reads as 8.
		int dodaj = Integer.parseInt(clock.getText().toString()) * niz;
		points.setText(""
				+ (Integer.parseInt(points.getText().toString()) + dodaj));
	}

	/**
	 * Ends the streak, keeping it in najdulji if it is the longest, then moves on the same way
	 * tocno does.
	 */
	private void netocno(int sele) {

		if (niz > najdulji)
			najdulji = niz;
		niz = 0;
		br_net++;
		
		if (br_pit == QUESTION_COUNT) {
			gotovo();
		} else {
			obnovi();
		}

	}

	/**
	 * Copies the shown score into bodovi and shows overlay1. Alternate calls either request the
	 * end-of-round interstitial, clearing adProblem2 until that ad is dismissed or fails, or shake
	 * the sorry text. When all questions are finished before the send, both the last answer and
	 * the send timer's proces call this, so that round uses both branches.
	 */
	private void gotovo() {
		bodovi = Integer.parseInt(points.getText().toString());
		if (!facebookSeen) {
			overlay1.setVisibility(View.VISIBLE);
			facebookSeen = true;
			interstitial1 = null;
			adProblem2 = false;
			interstitial1 = new InterstitialAd(this, getResources().getString(
					R.string.ADMOB_ID));
			AdRequest adRequest = new AdRequest();
			interstitial1.loadAd(adRequest);

			interstitial1.setAdListener(this);

		} else {
			facebookSeen = false;
			overlay1.setVisibility(View.VISIBLE);
			TextView sorry = (TextView) findViewById(R.id.sorry);
			sorry.setTypeface(tf);
			Animation animation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.shake);
			sorry.startAnimation(animation);

		}

	}

	/**
	 * Waits 1.5 s after a timeout before showing the next question.
	 */
	private void prije_novog() {
		Handler handel = new Handler();
		handel.postDelayed(new Runnable() {

			@Override
			public void run() {
				obnovi();
			}
		}, 1500);

	}

	/**
	 * Resets all four answer areas to white with the default circle image, undoing the highlight
	 * from odgovorio, then shows the next question.
	 */
	private void obnovi() {
		RelativeLayout rl_l_a = (RelativeLayout) findViewById(R.id.relativeLayout2321332);
		RelativeLayout rl_l2_a = (RelativeLayout) findViewById(R.id.relativeLayout232133233);
		ImageView iw_aa = (ImageView) findViewById(R.id.game_iw_a);
		iw_aa.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
				R.drawable.circle_back));
		rl_l_a.setBackgroundColor(Color.WHITE);
		rl_l2_a.setBackgroundColor(Color.WHITE);

		RelativeLayout rl_l_a1 = (RelativeLayout) findViewById(R.id.relativeLayout23261332);
		RelativeLayout rl_l2_a1 = (RelativeLayout) findViewById(R.id.relativeLayout2321332337);
		ImageView iw_aa1 = (ImageView) findViewById(R.id.game_iw_b);
		iw_aa1.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
				R.drawable.circle_back));
		rl_l_a1.setBackgroundColor(Color.WHITE);
		rl_l2_a1.setBackgroundColor(Color.WHITE);

		RelativeLayout rl_l_a2 = (RelativeLayout) findViewById(R.id.relativeLayout2326144332);
		RelativeLayout rl_l2_a2 = (RelativeLayout) findViewById(R.id.relativeLayout232133232237);
		ImageView iw_aa2 = (ImageView) findViewById(R.id.game_iw_c);
		iw_aa2.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
				R.drawable.circle_back));
		rl_l_a2.setBackgroundColor(Color.WHITE);
		rl_l2_a2.setBackgroundColor(Color.WHITE);
		RelativeLayout rl_l_a3 = (RelativeLayout) findViewById(R.id.relativeLayout232614x4332);
		RelativeLayout rl_l2_a3 = (RelativeLayout) findViewById(R.id.relativeLayout000232133232237);
		ImageView iw_aa3 = (ImageView) findViewById(R.id.game_iw_d);
		iw_aa3.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
				R.drawable.circle_back));
		rl_l_a3.setBackgroundColor(Color.WHITE);
		rl_l2_a3.setBackgroundColor(Color.WHITE);
		pokreni_igru();

	}

	MyCount timer;

	/**
	 * Shows the next question unless the round is over. It picks the id from game.getQuestions(),
	 * loads it from Pitanja, shuffles the answers, sets smaller text for long answers, re-enables
	 * answering, and starts a new 15-second MyCount.
	 */
	private void pokreni_igru() {
		if(!isOver){
		odgovorio = false;

		int broj_pitanja;
		if (isIgraj) {
			try {
				// A player who joined mid-round starts two ids later; an index past the end of the
				// array falls back to the id at index 0.
				broj_pitanja = game.getQuestions()[br_pit + 2];
			} catch (Exception e) {
				broj_pitanja = game.getQuestions()[0];
			}

		} else {
			broj_pitanja = game.getQuestions()[br_pit];

		}

		// br_pit now counts this question, so tocno and netocno end the round when it equals
		// QUESTION_COUNT.
		br_pit++;
		clock.setText("" + time);

		pitanje = new Pitanje();
		Pitanja p = new Pitanja(this);
		// The store is opened and closed around each single lookup.
		p.open();
		pitanje = p.daj(broj_pitanja);
		try {
			p.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ques.setText(pitanje.getPitanje());

		odg = new String[4];
		// The correct answer goes first; pokazi_tocno later finds it by its text, not by its slot.
		odg[0] = pitanje.getTocan();
		odg[1] = pitanje.getNetocan1();
		odg[2] = pitanje.getNetocan2();
		odg[3] = pitanje.getNetocan3();

		RelativeLayout res = (RelativeLayout) findViewById(R.id.results);
		res.setVisibility(View.GONE);
		rando();

		// Texts longer than 15 characters use size 15; the others use 17.
		if (odg[0].length() > 15) {
			odga.setTextSize(15);
		} else
			odga.setTextSize(17);
		if (odg[1].length() > 15) {
			odgb.setTextSize(15);
		} else
			odgb.setTextSize(17);
		if (odg[2].length() > 15) {
			odgc.setTextSize(15);
		} else
			odgc.setTextSize(17);
		if (odg[3].length() > 15) {
			odgd.setTextSize(15);
		} else
			odgd.setTextSize(17);
		odga.setText(odg[0]);
		odgb.setText(odg[1]);
		odgc.setText(odg[2]);
		odgd.setText(odg[3]);

		answerLayoutA.setOnClickListener(this);
		answerLayoutB.setOnClickListener(this);
		answerLayoutC.setOnClickListener(this);
		answerLayoutD.setOnClickListener(this);

		// The previous question's timer is cancelled so that only one timer can time out.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		timer = new MyCount(15000, 1000, clock);
		timer.start();

		// Sound plays only when the app's sound status is 1.
		if (appState.getSoundStatus() == 1) {
			if (mp != null) {

				mp.seekTo(0);
				mp.start();
			}
		}
		}
	}

	/**
	 * Shuffles odg with five random swaps. j and k can be equal, so fewer than five positions may
	 * change and the correct answer can stay first.
	 */
	private void rando() {
		Random poz1 = new Random();
		int j, k;
		String h;
		for (int p = 0; p < 5; p++) {

			j = poz1.nextInt(4);
			k = poz1.nextInt(4);
			h = odg[j];
			odg[j] = odg[k];
			odg[k] = h;

		}
	}

	/**
	 * Back leaves at once without the dialog; each answer area passes its slot to odgovorio.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.stats_iw_back:
			isOver = true;
			remove_all();
			Intent sologame = new Intent(this, MainMenu.class);
			startActivity(sologame);
			finish();
			this.overridePendingTransition(R.anim.slide2_back,
					R.anim.slide1_back);
			break;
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

	/**
	 * Fetches this player's ranking for the finished round; when playing is false, nothing is
	 * fetched or shown. An exception returns -1, and onPostExecute still calls show, which ignores
	 * a null gameO.
	 */
	private class ReciveResults extends AsyncTask<Object, Void, Integer> {
		OnlineResults gameO;

		@Override
		protected Integer doInBackground(Object... params) {
			try {
				
				if (playing)
					gameO = GameData.getGameResults(username);

			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
			return 1;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			Log.e("com.example.kvizoman2", "" + result);
			if (playing)
				show(gameO);
		}
	}

	/**
	 * Sends this round's score. The reply is the next game's data and replaces game; when the send
	 * fails, game is null and the player sees the error, as when the first game data fails.
	 */
	private class sendResults extends AsyncTask<Object, Void, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			try {
				if (playing)
					game = GameData
							.sendGameDetails(username, bodovi, picId);
			} catch (Exception e) {
				e.printStackTrace();
				game = null;
			}
			return 1;

		}

		/**
		 * Runs on the main thread before the request. proces fixes bodovi from the points text and
		 * ends the round, and isOver then stops any pending question timeout or next question.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			proces();
			isOver = true;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// start is reset right after the reply, so later delays deduct only the time since
			// this arrival.
			if (game != null && playing) {
				end1 = game.getGameStartTime();
				start = System.currentTimeMillis();

				System.out.println("GAME = " + game + " " + result);
				toNewTimerStart();

			} else if (playing)
				ErrorHelper.showError(OnlineGame.this,
						"Greška na serveru,molim pokušajte kasnije !");
		}
	}

	/**
	 * First fetch of the schedule; start records when it arrived. activeGame runs whether or not
	 * the fetch succeeded and handles a null game itself.
	 */
	private class GetGameData extends AsyncTask<Object, Void, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			try {

				game = GameData.getGameDetails();

				start = System.currentTimeMillis();
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
			return 1;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			activeGame();
		}
	}

	/**
	 * Same fetch as GetGameData, used after waiting out a round already in progress; its result
	 * goes to afterWait.
	 */
	private class GetGameDataAfterWait extends AsyncTask<Object, Void, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			try {

				game = GameData.getGameDetails();

				start = System.currentTimeMillis();
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
			return 1;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			afterWait();
		}
	}

	@Override
	public void onDismissScreen(Ad arg0) {
		// Dismissing the first interstitial starts the game, unless the 8 s fallback, which sets
		// adProblem, has already started it. Any other ad only sets adProblem2.
		if (arg0 == interstitial) {
			if (!adProblem) {
				adProblem = true;
				showGame();
			}
		} else
			adProblem2 = true;

	}

	/**
	 * Loads the views first, then fetches the game, whose result starts play in activeGame. The
	 * adLoaded and adProblem checks let only one of the fallback and the ad dismissal reach this.
	 */
	private void showGame() {
		load();
		new GetGameData().execute();
	}

	/**
	 * A failed opening ad leaves adLoaded false, so the 8-second fallback starts the game.
	 */
	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		if (arg0 == interstitial)
			adProblem = true;
		else
			adProblem2 = true;

	}

	@Override
	public void onLeaveApplication(Ad arg0) {

	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	/**
	 * Each interstitial is shown as soon as it loads; only the opening one sets adLoaded, which
	 * stops the fallback from starting the game.
	 */
	@Override
	public void onReceiveAd(Ad arg0) {
		if (arg0 == interstitial) {
			interstitial.show();
			adLoaded = true;
		} else if (arg0 == interstitial1) {
			interstitial1.show();
		}

	}

}
