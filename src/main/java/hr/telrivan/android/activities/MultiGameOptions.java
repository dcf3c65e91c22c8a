/*
 * Screen where the player picks the number of questions (3 to 30) and players (2 to 10) for a
 * local multiplayer quiz. When the game starts, the screen stores the chosen players in the
 * application object and opens MultiGame. On creation it only requests an interstitial ad. The
 * real setup in load() runs after one of three things: the ad is dismissed, the ad fails to load,
 * or an 8 second fallback timer fires. dodaj() builds player rows at run time and ukloni() removes
 * them, with each row's view id equal to its player number. startGame() later finds the name
 * fields by the ids dodaj() gave them.
 */
package hr.telrivan.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.InterstitialAd;

import hr.telrivan.android.R;
import hr.telrivan.android.models.MultiUser;

import java.util.ArrayList;
import java.util.List;

public class MultiGameOptions extends Activity implements OnClickListener, AdListener  {

	InterstitialAd interstitial;

	/**
	 * imena, draw and draw_big are parallel: index i holds player i+1's default name, small
	 * thumbnail and large picture. Their ten entries set the ten-player cap.
	 */
	String [] imena = {"Bleki", "Floki", "Ćuba", "Džoni", "Koko", "Mimi", "Pepita", "Roki", "Uško", "Zvončica"};
	int [] draw = {R.drawable.pic13_small, R.drawable.pic1_small , R.drawable.pic2_small, R.drawable.pic4_small, R.drawable.pic15_small,
			R.drawable.pic9_small, R.drawable.pic12_small, R.drawable.pic6_small, R.drawable.pic19_small, R.drawable.pic20_small};
	
	int [] draw_big = {R.drawable.pic13, R.drawable.pic1 , R.drawable.pic2, R.drawable.pic4, R.drawable.pic15,
			R.drawable.pic9, R.drawable.pic12, R.drawable.pic6, R.drawable.pic19, R.drawable.pic20};


	/**
	 * Starts at 5 and is kept within 3..30 by the question buttons.
	 */
	int br_pitanja = 5;
	/**
	 * Starts at 2 to match the two rows load() adds, and is kept within 2..10 by the player
	 * buttons.
	 */
	int br_igraca = 2;
	/**
	 * View that the first player row is placed below.
	 */
	int id_of_top = R.id.relativeLayout3233s;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_game_options);


		loadAd();

	}


	/**
	 * Read by the delayed fallback in loadAd() to decide whether it still has to call load().
	 */
	boolean adLoaded;
	private void loadAd() {

		adLoaded = false;

		// A Handler made here posts to the main thread's looper, so load() can touch views when
		// the timer fires.
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// adLoaded is set once the ad is shown or has failed; the dismiss or failure callback
				// then calls load() itself, so the fallback skips it. A screen already left gets no
				// load() either.
				if (!adLoaded && !isFinishing()) load();

			}
		}, 8000);

		interstitial = new InterstitialAd(this, getResources().getString(R.string.ADMOB_ID));
		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(this);
	}


	private void load() {
		// Fonts come from the app's assets and are applied to the titles and counter labels.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Action_Man.ttf");
		Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

		TextView tw1 = (TextView) findViewById(R.id.multioptions_tw_titile);
		tw1.setTypeface(tf);

		TextView tw122 = (TextView) findViewById(R.id.multioptions_tw_titile22);
		tw122.setTypeface(tf);

		TextView tw2 = (TextView) findViewById(R.id.textView1);
		tw2.setTypeface(tf2);
		TextView tw3 = (TextView) findViewById(R.id.textView11);
		tw3.setTypeface(tf2);
		RelativeLayout start = (RelativeLayout) findViewById(R.id.start);
		start.setOnClickListener(this);
		
		final TextView tw4 = (TextView) findViewById(R.id.textView2);
		tw4.setTypeface(tf2);
		final TextView tw5 = (TextView) findViewById(R.id.textView22);
		tw5.setTypeface(tf2);

		ImageView back = (ImageView) findViewById(R.id.multioptions_iw_back);
		back.setOnClickListener(this);
		
		// Builds the two default rows with ids 1 and 2, matching the starting value of br_igraca.
		dodaj(1);
		dodaj(2);
		
		Button minus_ques = (Button) findViewById(R.id.button1);
		minus_ques.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (br_pitanja > 3) {
					br_pitanja--;
					tw4.setText(""+br_pitanja);
				}

			}
		});
		Button plus_ques = (Button) findViewById(R.id.button2);
		plus_ques.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (br_pitanja < 30) {
					br_pitanja++;
					tw4.setText(""+br_pitanja);
				}

			}
		});

		Button minus_play = (Button) findViewById(R.id.button3);
		minus_play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (br_igraca > 2) {
					// The last row is removed before the count drops, because the row's id equals
					// the player number. For example, with 4 players this removes view 4 and the
					// count becomes 3.
					ukloni(br_igraca);
					br_igraca--;
					tw5.setText(""+br_igraca);
				}

			}
		});

		Button plus_play = (Button) findViewById(R.id.button4);
		plus_play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (br_igraca < 10) {
					// The new row gets id br_igraca+1 and is laid out below row br_igraca, so the
					// rows keep a single chain.
					dodaj(br_igraca+1);
					br_igraca++;
					tw5.setText(""+br_igraca);
				}

			}
		});


		RelativeLayout rl_overlay = (RelativeLayout) findViewById(R.id.overlay_before_ad);
		// Hiding the overlay also marks load() as done, and onDismissScreen checks for that.
		rl_overlay.setVisibility(View.GONE);



	}

	/**
	 * Finds the row by the numeric id dodaj() gave it and takes it out of the holder. Only the
	 * last row is ever removed, so the BELOW chain of the rows that remain stays intact.
	 */
	protected void ukloni(int br_igraca2) {

		RelativeLayout holder = (RelativeLayout) findViewById(R.id.multioptions_rl_options);
		RelativeLayout rl = (RelativeLayout) findViewById(br_igraca2);

		holder.removeView(rl);

	}


	/**
	 * Builds the row for player n, numbered from 1. It inflates the player template, fills in the
	 * default name and thumbnail from index n-1, and places the row below row n-1, or below
	 * id_of_top when n is 1. n must be 1..10, or the array lookups go out of bounds.
	 */
	protected void dodaj(int br_igraca2) {

		RelativeLayout rl = new RelativeLayout(this);
		RelativeLayout.LayoutParams par = new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		View child = getLayoutInflater().inflate(R.layout.player_multi, null);


		// player rows use ids 1..10, their name fields ids 21..30
		EditText name = (EditText) child.findViewById(R.id.editText1);
		name.setText(imena[br_igraca2-1]);
		name.setId(br_igraca2+20);

		ImageView pic = (ImageView) child.findViewById(R.id.imageView1);
		pic.setImageResource(draw[br_igraca2-1]);

		rl.addView(child);

		if (br_igraca2 == 1) {
			par.addRule(RelativeLayout.BELOW, id_of_top);
		}
		else par.addRule(RelativeLayout.BELOW, br_igraca2-1);
		
		rl.setLayoutParams(par);
		// The id is the player number, so the next row can use it as its BELOW anchor and ukloni()
		// can find it.
		rl.setId(br_igraca2);



		RelativeLayout holder = (RelativeLayout) findViewById(R.id.multioptions_rl_options);
		holder.addView(rl);



	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			startGame();
			break;
		case R.id.multioptions_iw_back:
			goBack();
			break;
		default:
			break;
		}


	}


	private void startGame() {
		// Player i, counted from 0, reads its name from field id i+21 (the second player, i=1,
		// reads id 22) and gets draw_big[i] as its picture.
		List<MultiUser> ll = new ArrayList<MultiUser>();
		for (int i = 0; i < br_igraca; i++) {
			MultiUser user = new MultiUser();
			EditText et = (EditText) findViewById(i+20+1);
			user.setName(et.getText().toString());
			user.setPic(draw_big[i]);
			ll.add(user);
		}

		// Saves the players and the question count in the application object before MultiGame
		// starts. finish() then takes this screen off the back stack.
		KvizomanApplication appState = ((KvizomanApplication)getApplication());
		appState.setIgraci(ll);
		appState.setBr_pit(br_pitanja);

		Intent main = new Intent(this, MultiGame.class);
		startActivity(main);
		finish();

	}



	@Override
	public void onDismissScreen(Ad ad) {
		// load() hides the overlay, so an ad that came after the 8 second timer had already run
		// load() adds no second set of rows.
		if (findViewById(R.id.overlay_before_ad).getVisibility() == View.VISIBLE) load();
	}


	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
		adLoaded = true;
		load();
	}


	@Override
	public void onLeaveApplication(Ad ad) {
	}


	@Override
	public void onPresentScreen(Ad ad) {

	}


	@Override
	public void onReceiveAd(Ad ad) {

		// Only this activity's own interstitial is shown. adLoaded is set so the 8 second fallback
		// does not call load() while the ad is on screen.
		if (ad == interstitial) {
			interstitial.show();
			adLoaded = true;
		}

	}


	@Override
	public void onBackPressed() {
		goBack();
	}


	/**
	 * Returns to MainMenu with the slide-back animation and closes this screen, and the back key
	 * uses the same path.
	 */
	private void goBack() {
		Intent sologame = new Intent(this, MainMenu.class);
		startActivity(sologame);
		finish();
		overridePendingTransition(R.anim.slide2_back, R.anim.slide1_back);
	}


}
