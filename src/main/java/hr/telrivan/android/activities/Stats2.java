/*
 * Shows only the active user's all-time statistics: nickname, accuracy, level with the points
 * still needed and level progress, time played, longest run, fastest answer and total points. load
 * does all the work during onCreate and applies the three asset fonts last, after every text is
 * set. Both imageView2 and the back image open Profil, and only back also finishes this activity.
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

public class Stats2 extends Activity implements android.view.View.OnClickListener{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stats2);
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
		TextView title5 = (TextView)findViewById(R.id.textView1);
		TextView title6 = (TextView)findViewById(R.id.textView7);
		TextView title7 = (TextView)findViewById(R.id.textView9);
		TextView title8 = (TextView)findViewById(R.id.textView5);
		ImageView iw_pro = (ImageView)findViewById(R.id.imageView1);
		
		TextView tw = (TextView)findViewById(R.id.textView2);
		TextView tw2 = (TextView)findViewById(R.id.textView3);
		TextView tw3 = (TextView)findViewById(R.id.textView4);
		TextView tw4 = (TextView)findViewById(R.id.textView44);
		TextView tw8 = (TextView)findViewById(R.id.textView10);
		TextView pok_uk = (TextView)findViewById(R.id.textView6);
		
		
		KvizomanApplication appState = ((KvizomanApplication) getApplication());		
		User rr = appState.getActiveUser();
		
		
		
		title5.setText(rr.getNick());
				
		tw.setText("Točno odgovorenih pianja ("+" "+rr.getSum_tocnih()+" / "+rr.getSum_pit()+" )");
		
		//dakle prvo izračunati u kojoj razini smo sa svoja ukupna količina bodova
		
		Razine raz = new Razine();
		// Same level arithmetic as the combined statistics screen: with 40 points and gran 100 the
		// text shows 60 still needed and the level bar gets 40.
		int lvl = raz.getRazinaPoints(rr.getBodovi());
		int left = rr.getBodovi();
		int gran = raz.getRazinaBodById(lvl);
		ImageView lvl_pic = (ImageView)findViewById(R.id.imageView4);
		// Time played is guarded: if reading or formatting it throws, the stack trace is printed
		// and a zero time is shown, so the rest of load still runs.
		try{ 
			String clac_time_p= calc(rr.getTime_played());
			tw8.setText(clac_time_p);
		} catch(Exception e) {
			e.printStackTrace();
			tw8.setText("0 h 0 m 0 s");
		}
		lvl_pic.setImageBitmap(BitmapFactory.decodeResource(getResources(), raz.getIdDraw(lvl)));
		tw2.setText("Broj bodova do sljedeće razine znanja : "+(gran-left));
		ProfileImageHelper uh = new ProfileImageHelper();
		iw_pro.setImageBitmap(BitmapFactory.decodeResource(getResources(), uh.getIdDraw(rr.getPic())));
		title8.setText(""+raz.getRazinaById(lvl));
		
		ProgressBar pb3 = (ProgressBar)findViewById(R.id.progressBar2);
		
		int progi = (int)(100*((double)left/(double)gran));
		pb3.setProgress(progi);
		
		tw4.setText("Najdulji niz točnih odgovora : "+rr.getNajdulji());
		tw3.setText("Najbrži točan odgovor : "+rr.getNajbrzi()+" s" );
		
		pok_uk.setText("Ukupan broj bodova : "+rr.getBodovi());
	
		// Truncated accuracy percentage, where 0 of 0 answers gives NaN and the int cast turns it
		// into an empty bar at 0.
		double dkk2 = ((double)rr.getSum_tocnih())/((double)rr.getSum_pit());
	
		int  pro2 = (int)(dkk2*100);
		ProgressBar pb2 = (ProgressBar)findViewById(R.id.progressBar1);
		pb2.setProgress( pro2);
		
		
		title.setTypeface(tf);
		title2.setTypeface(tf2);
		title5.setTypeface(tf2);
		title6.setTypeface(tf2);
		title7.setTypeface(tf2);
		title8.setTypeface(tf2);
		tw.setTypeface(tf3);
		tw2.setTypeface(tf3);
		tw3.setTypeface(tf3);
		tw4.setTypeface(tf3);
		pok_uk.setTypeface(tf3);
	
	}
	
	/**
	 * Same millisecond split into hours, minutes and seconds: 59,999 ms truncates to 59 s and
	 * gives "0 h 0 m 59 s".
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

	/**
	 * This method opens Profil and leaves this activity in the back stack.
	 */
	private void goRangList()
	{
		Intent stats = new Intent(this,Profil.class);
		this.startActivity(stats);
	}
	
	private void goBack()
	{
		// Back also opens Profil, but it finishes this activity and plays the reverse slide
		// animation.
		Intent stats = new Intent(this,Profil.class);
		this.startActivity(stats);
		this.finish();
		this.overridePendingTransition(R.anim.slide2_back, R.anim.slide1_back);
	}
}
