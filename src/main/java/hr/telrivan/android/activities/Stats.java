/*
 * Fills a statistics screen for the application's active user with two sets of figures: all-time
 * values and the values from the _temp getters, which also supply a rank line. load looks up every
 * view by id, derives the level, time played and accuracy percentages, sets the texts and progress
 * bars, and only then applies the three asset fonts. imageView2 opens RangList on top of this
 * screen, and the back image starts MainMenu and closes this one.
 */
package hr.telrivan.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import hr.telrivan.android.R;
import hr.telrivan.android.helper.ProfileImageHelper;
import hr.telrivan.android.helper.Razine;
import hr.telrivan.android.models.User;

public class Stats extends Activity implements android.view.View.OnClickListener{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stats);
		load();
		 AdView ad = (AdView)this.findViewById(R.id.adMob);
		 ad.loadAd(new AdRequest());
	}
	
	private void load()
	{
		ImageView back = (ImageView)findViewById(R.id.stats_iw_back);
		back.setOnClickListener(this);
		ImageView stati = (ImageView)findViewById(R.id.imageView2);
		stati.setOnClickListener(this);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Action_Man.ttf");
		Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		Typeface tf3 = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf");
		TextView title = (TextView)findViewById(R.id.stats_tw_title);
		TextView title2 = (TextView)findViewById(R.id.stats_tw_title1);
		TextView title3 = (TextView)findViewById(R.id.stats_tw_title12);
		TextView title4  = (TextView)findViewById(R.id.textView8);
		TextView title5 = (TextView)findViewById(R.id.textView1);
		TextView title6 = (TextView)findViewById(R.id.textView7);
		TextView title7 = (TextView)findViewById(R.id.textView9);
		TextView title8 = (TextView)findViewById(R.id.textView5);
		
		ImageView iw_pro = (ImageView)findViewById(R.id.imageView1);
		
		TextView tw = (TextView)findViewById(R.id.textView2);
		TextView tw2 = (TextView)findViewById(R.id.textView3);
		TextView tw3 = (TextView)findViewById(R.id.textView4);
		TextView tw4 = (TextView)findViewById(R.id.textView44);
		TextView pok_uk = (TextView)findViewById(R.id.textView6);
		TextView bod = (TextView)findViewById(R.id.br_bod_par);
		
		TextView tw5 = (TextView)findViewById(R.id.textView22);
		TextView tw6 = (TextView)findViewById(R.id.textView41);
		TextView tw7= (TextView)findViewById(R.id.textView441);
		TextView tw8= (TextView)findViewById(R.id.textView10);
		
		KvizomanApplication appState = ((KvizomanApplication) getApplication());		
		// Every figure on the screen comes from this single user object, read once during
		// onCreate.
		User rr = appState.getActiveUser();
		
		
		
		title5.setText(rr.getNick());
		
		tw.setText("Točno odgovorenih pianja ("+" "+rr.getSum_tocnih()+" / "+rr.getSum_pit()+" )");
		
		//dakle prvo izračunati u kojoj razini smo sa svoja ukupna količina bodova
		
		Razine raz = new Razine();
		// The level is found from total points, and gran is what getRazinaBodById returns for that
		// level; it is shown minus the points as the amount still needed and serves as the divisor
		// for the level bar. With 150 points and gran 200 the text says 50 and the bar gets 75.
		int lvl = raz.getRazinaPoints(rr.getBodovi());
		int left = rr.getBodovi();
		int gran = raz.getRazinaBodById(lvl);
		ImageView lvl_pic = (ImageView)findViewById(R.id.imageView4);
		String clac_time_p= calc(rr.getTime_played());
		tw8.setText(clac_time_p);
		lvl_pic.setImageBitmap(BitmapFactory.decodeResource(getResources(), raz.getIdDraw(lvl)));
		tw2.setText("Broj bodova do sljedeće razine znanja : "+(gran-left));
		ProfileImageHelper uh = new ProfileImageHelper();
		iw_pro.setImageBitmap(BitmapFactory.decodeResource(getResources(), uh.getIdDraw(rr.getPic())));
		title8.setText(""+raz.getRazinaById(lvl));
		
		ProgressBar pb3 = (ProgressBar)findViewById(R.id.progressBar2);
		
		// The quotient is computed in double and truncated by the int cast, so 199 of 200 gives
		// 99, not 100.
		int progi = (int)(100*((double)left/(double)gran));
		pb3.setProgress(progi);
		
		tw4.setText("Najdulji niz točnih odgovora : "+rr.getNajdulji());
		tw3.setText("Najbrži točan odgovor : "+rr.getNajbrzi()+" s" );
		
		
	
		tw5.setText("Točno odgovorenih pianja ("+" "+rr.getSum_tocnih_temp()+" / "+rr.getSum_pit_temp()+" )");
		tw7.setText("Najdulji niz točnih odgovora : "+rr.getNajdulji_temp());
		tw6.setText("Najbrži točan odgovor : "+rr.getNajbrzi_temp()+" s" );
		pok_uk.setText("Ukupan broj bodova : "+rr.getBodovi());
		bod.setText("Broj bodova : "+rr.getBodovi_temp());
		
		// A _temp position of -1 means no placement, and then a message is shown in 14 sp text
		// instead of the rank.
		if(rr.getPos_temp()!=-1) title4.setText("Rank : "+rr.getPos_temp()+".mjesto");
		else { title4.setText("Nedovoljno bodova za plasman"); title4.setTextSize(14);}
		
		
		// Accuracy is correct answers over answered questions as a truncated percentage, so 2 of 3
		// gives 66. With no answers, 0 / 0 in double is NaN, which the int cast turns into 0.
		double dkk = ((double)rr.getSum_tocnih_temp())/((double)rr.getSum_pit_temp());
		double dkk2 = ((double)rr.getSum_tocnih())/((double)rr.getSum_pit());
	
		int pro = (int)(dkk*100);
		int pro2 = (int)(dkk2*100);
		ProgressBar pb = (ProgressBar)findViewById(R.id.progressBar122);
		ProgressBar pb2 = (ProgressBar)findViewById(R.id.progressBar1);
		pb.setProgress(pro);
		pb2.setProgress(pro2);
		
		
		title.setTypeface(tf);
		title2.setTypeface(tf2);
		title3.setTypeface(tf2);
		title4.setTypeface(tf2);
		title5.setTypeface(tf2);
		title6.setTypeface(tf2);
		title7.setTypeface(tf2);
		title8.setTypeface(tf2);
		tw.setTypeface(tf3);
		tw2.setTypeface(tf3);
		tw3.setTypeface(tf3);
		tw4.setTypeface(tf3);
		pok_uk.setTypeface(tf3);
		bod.setTypeface(tf3);
		tw5.setTypeface(tf3);
		tw6.setTypeface(tf3); 
		tw7.setTypeface(tf3);
		tw8.setTypeface(tf3);
	
	}
	
	/**
	 * Converts milliseconds to an "h m s" string by truncating to whole seconds: 3,723,500 ms
	 * becomes 3723 s, which is 1 h, then 123 s gives 2 m, leaving 3 s, so "1 h 2 m 3 s". Hours are
	 * not wrapped at a day.
	 */
	private String calc(long time_played )//u milisekundama
	{
		int i = (int)(time_played/1000);
		int sati,minute,sekunde;
		
		sati = i/3600;
		i-=sati*3600;
		minute = i/60;
		i-=minute*60;
		sekunde = i;
		String ret = sati+" h "+minute+" m "+sekunde+" s";
		return ret;
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId())
		{
			case R.id.imageView2:
			{
				goRangList();
				break;
			}
			case R.id.stats_iw_back:
			{
				goBack();
				break;
			}
		}
		
	}

	private void goRangList()
	{
		// RangList is started without finishing this activity, so leaving RangList returns here.
		Intent stats = new Intent(this,RangList.class);
		this.startActivity(stats);
	}
	
	private void goBack()
	{
		// Back starts MainMenu and finishes this activity, and overridePendingTransition is called
		// after both so the reverse slide animations apply to that switch.
		Intent stats = new Intent(this,MainMenu.class);
		this.startActivity(stats);
		this.finish();
		this.overridePendingTransition(R.anim.slide2_back, R.anim.slide1_back);
	}
}
