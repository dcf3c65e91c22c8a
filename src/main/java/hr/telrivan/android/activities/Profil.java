/*
 * Lists the player profiles stored on the device and lets the user play as one, view its stats,
 * delete it, or create a new one. onCreate reads the sound flag and a launch counter from the
 * default SharedPreferences, adds a banner ad, then calls load. load reads ranks from
 * file_rang.txt and users from file.txt, one record per line, and show_user stacks one block of
 * views per user, each below the previous one. The chosen user, the user list, the ranks and the
 * sound flag are handed to other screens through the KvizomanApplication object. Deleting rewrites
 * file.txt without the chosen record and then recreates this activity.
 */
package hr.telrivan.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import hr.telrivan.android.R;
import hr.telrivan.android.helper.AppRater;
import hr.telrivan.android.helper.ErrorHelper;
import hr.telrivan.android.helper.ProfileImageHelper;
import hr.telrivan.android.helper.RangoviHelper;
import hr.telrivan.android.helper.UserHelper;
import hr.telrivan.android.models.Rang;
import hr.telrivan.android.models.User;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class Profil extends Activity implements OnClickListener{

	/**
	 * Users in file order; the index into this list is what every click handler receives as dop.
	 */
	List<User> list;
	List<Rang> rangovi;
	 
	/**
	 * Holds the text of the last file read, with its line breaks dropped; load_users overwrites
	 * what load_rangs left here.
	 */
	String ret;
	/**
	 * Id of the view the next user block is placed below; while it still equals
	 * R.id.relativeLayout331, the block goes at the top of the container.
	 */
	int id_of_top;
	KvizomanApplication appState;
	
	/**
	 * 1 means sound on and 0 means off; it defaults to 1 when no "SOUND" preference has been saved
	 * yet.
	 */
	int sound_status;
	ImageView sound;
	AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profil);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Profil.this);
     	sound_status = prefs.getInt("SOUND", 1);
     	int run_count = prefs.getInt("RUN", 0);
     	
     	// RUN counts every creation of this activity, including the ones restart() causes. The
     	// rating dialog appears only when the count reaches exactly 3, and the count keeps growing
     	// after that.
     	run_count++;
     	if(run_count == 3)
			show_apprater();
    	Editor editor= prefs.edit();
    	editor.putInt("RUN", run_count);
    	editor.commit();
		
		loadAd();
		load();

	}
	
	protected void show_apprater() {
		AppRater.showRateDialog(this, null);
	}
	
	private void loadAd() {
		adView = new AdView(this, AdSize.SMART_BANNER, getResources().getString(R.string.ADMOB_ID));
	    RelativeLayout layout = (RelativeLayout)findViewById(R.id.add_rl);
	    layout.addView(adView);
	    adView.loadAd(new AdRequest());
	}

	private void load(){
		
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Action_Man.ttf");		
		
		sound = (ImageView)findViewById(R.id.sound);
		// Only the off state changes the icon here; in the on state the icon from the layout is
		// kept.
		if(sound_status == 0)
			sound.setImageResource(R.drawable.sound_off);
		sound.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sound_onOff();
			}
		});
		
		TextView tw = (TextView)findViewById(R.id.profil_title);
		tw.setTypeface(tf);
		
		id_of_top = (R.id.relativeLayout331);	
		list = new ArrayList<User>();
		rangovi = new ArrayList<Rang>();
		
		RelativeLayout create_new = (RelativeLayout)findViewById(R.id.profil_rl_createnew);
		create_new.setOnClickListener(this);
		
		// A failure while reading ranks is caught here, so users still load and show_user still
		// runs.
		try{
			load_rangs();
		}catch(Exception e){
			e.printStackTrace();
		}
		load_users();
		
	}


	/**
	 * Flips between 0 and 1 and swaps the icon to match. The new value goes to the application
	 * object and is saved under "SOUND", where onCreate reads it on the next start.
	 */
	protected void sound_onOff() {
		
		if(sound_status == 0){
			sound.setImageResource(R.drawable.sound_on);
			sound_status = 1;
		}
		else{
			sound.setImageResource(R.drawable.sound_off);
			sound_status = 0;
		}
		// appState is set in show_user, which load always reaches before the icon can be clicked,
		// so it is not null here.
		appState.setSoundStatus(sound_status);
		
		//save
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Profil.this);
     	Editor ed= prefs.edit(); 	
     		
		ed.putInt("SOUND",sound_status);
		ed.commit();
		
	}
	
	/**
	 * Parses each line of file_rang.txt longer than one character into a Rang with RangoviHelper
	 * and adds it to rangovi. If the file does not exist, the exception is caught and rangovi
	 * stays empty.
	 */
	private void load_rangs() throws Exception{
		ret = "";
		RangoviHelper rh = new RangoviHelper();

	    try {
	        InputStream inputStream = openFileInput("file_rang.txt");
	 
	        if ( inputStream != null ) {
	            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	            String receiveString = "";
	            StringBuilder stringBuilder = new StringBuilder();
	 
	            while ( (receiveString = bufferedReader.readLine()) != null ) {
	                stringBuilder.append(receiveString);
	                // Lines of length 0 or 1, such as blank lines between records, are skipped
	                // rather than parsed.
	                if(receiveString.length() > 1){
	                	Rang rang = rh.stringToRang(receiveString);
	                	rangovi.add(rang);	
	                }
	            }
	 
	            inputStream.close();
	            ret = stringBuilder.toString();
	        }
	    }
	    catch (FileNotFoundException e) {
	    	e.printStackTrace();
	    } catch (IOException e) {
	      e.printStackTrace();
	    }

	}

	/**
	 * Reads file.txt the same way, turning each line into a User with UserHelper. show_user runs
	 * even when the file is missing, so with no users only the create-new row is shown.
	 */
	private void load_users() {
		ret = "";
		UserHelper uh = new UserHelper();

	    try {
	        InputStream inputStream = openFileInput("file.txt");
	 
	        if ( inputStream != null ) {
	            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	            String receiveString = "";
	            StringBuilder stringBuilder = new StringBuilder();
	 
	            while ( (receiveString = bufferedReader.readLine()) != null ) {
	                stringBuilder.append(receiveString);
	                if(receiveString.length() > 1){
	                		User user = uh.stringToUser(receiveString);
	                		list.add(user);	
	                }
	            }
	 
	            inputStream.close();
	            ret = stringBuilder.toString();
	        }
	    }
	    catch (FileNotFoundException e) {
	    	e.printStackTrace();
	    } catch (IOException e) {
	      e.printStackTrace();
	    }
	    show_user();
	}

	private void show_user() {
			
		
		// This is where appState is first assigned; sound_onOff, show_stats and profil_selected
		// all depend on it.
		appState = ((KvizomanApplication)getApplication());
		appState.setList(list);
		appState.setSoundStatus(sound_status);
		
		
		RelativeLayout users = (RelativeLayout)findViewById(R.id.profil_rl_users);
		ProfileImageHelper ph = new ProfileImageHelper();
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/SansitaOne.ttf");
		Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/DroidSerif.ttf");
		
		
		TextView stvori = (TextView)findViewById(R.id.profil_tw_stvori);
		stvori.setTypeface(font2);
		
		// Each user adds five views to the container, in this order: an orange line, a grey holder
		// with picture, nick, status and icons, a white line, a scrolling stats row, and a closing
		// orange line. Ids are i plus a fixed offset for each kind of view, and the offsets are at
		// least 150 apart, so ids stay distinct for up to 150 users. For example, user 0 gets ids
		// 1, 151, 901, 1051 and 1201.
		for(int i = 0 ; i < list.size() ; i++){
			// A final copy of i, so each listener created below keeps the index of its own user.
			final int dop = i;
			RelativeLayout line1 = new RelativeLayout(this);
			RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
			
			// The first block aligns to the top of the container; each later block goes below the
			// previous block's closing line with a 10dp gap.
			if(id_of_top == R.id.relativeLayout331)
				par.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			else{
				par.addRule(RelativeLayout.BELOW, id_of_top);
				par.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			}
			line1.setLayoutParams(par);
			line1.setBackgroundColor(Color.parseColor("#FF7A17"));
			line1.setId(i + 1);
			
			
			RelativeLayout user_holder = new RelativeLayout(this);
			RelativeLayout.LayoutParams par2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			par2.addRule(RelativeLayout.BELOW, line1.getId());
			user_holder.setBackgroundColor(Color.parseColor("#6F6F6F"));
			user_holder.setLayoutParams(par2);
			user_holder.setId(i + 1 + 150);				
					
					ImageView pic = new ImageView(this);
					RelativeLayout.LayoutParams par3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					par3.addRule(RelativeLayout.ALIGN_LEFT);
					par3.addRule(RelativeLayout.ALIGN_TOP);
					par3.topMargin = 10;
					par3.leftMargin = 10;
					pic.setImageBitmap(BitmapFactory.decodeResource(getResources(), ph.getIdDraw(list.get(i).getPic())));
					pic.setLayoutParams(par3);
					pic.setId(i + 1 + 300);
					user_holder.addView(pic);
					
					
					
					TextView name = new TextView(this);
					RelativeLayout.LayoutParams par4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					par4.addRule(RelativeLayout.RIGHT_OF, pic.getId());
					par4.addRule(RelativeLayout.ALIGN_TOP,pic.getId());
					par4.leftMargin = 20;	
					
					// Nicks longer than 7 characters, for example an 8-letter one, get 18sp text
					// and a 15px margin so they fit next to the picture; shorter nicks get 25sp
					// text.
					if(list.get(i).getNick().length() > 7){
						name.setTextSize(18);
						par4.leftMargin = 15;	
					}
					else
						name.setTextSize(25);
					
					name.setLayoutParams(par4);
					name.setId(i + 1 + 450);
					name.setText(list.get(i).getNick());
					name.setTypeface(font);
					name.setTextColor(Color.WHITE);
					
					user_holder.addView(name);
				
					
					ImageView pic_onoff = new ImageView(this);
					RelativeLayout.LayoutParams par6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					par6.addRule(RelativeLayout.RIGHT_OF, pic.getId());
					par6.addRule(RelativeLayout.BELOW,  name.getId());
					par6.leftMargin = 20;
					par6.topMargin = 20;
					pic_onoff.setId(i + (450 + 150) + 1);
					
					
					if(!list.get(i).isOnline()){
						pic_onoff.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.offline));
					}
					else{
						pic_onoff.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.online));
					}
					pic_onoff.setLayoutParams(par6);
					user_holder.addView(pic_onoff);
					
					TextView status = new TextView(this);
					RelativeLayout.LayoutParams par7 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					par7.addRule(RelativeLayout.RIGHT_OF, pic_onoff.getId());
					par7.addRule(RelativeLayout.BELOW, name.getId());
					par7.leftMargin = 10;
					par7.topMargin = 6;
					
					if(!list.get(i).isOnline()){
						status.setText("offline profil");
					}
					else{
						status.setText("online profil");
					}
					
					
					status.setTypeface(font2);
					status.setTextColor(Color.WHITE);
					status.setTextSize(14);
					status.setLayoutParams(par7);
					user_holder.addView(status);
					
					
					
					// A right-aligned holder that keeps the stats icon and the edit icon stacked
					// on the right side of the row.
					RelativeLayout icons = new RelativeLayout(this);
					RelativeLayout.LayoutParams par11 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					par11.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					par11.rightMargin = 10;
					par11.topMargin = 5;
					icons.setLayoutParams(par11);
					icons.setId((i + 150 + 1400) + 1);
					user_holder.addView(icons);
					
						ImageView play = new ImageView(this);
						RelativeLayout.LayoutParams par14 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						// Puts the play button just left of the icon holder, since both are
						// children of user_holder.
						par14.addRule(RelativeLayout.LEFT_OF, icons.getId());
						par14.rightMargin = 20;
						par14.topMargin = 5;
						play.setLayoutParams(par14);
						play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.play));
						play.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								profil_selected(dop);
								
							}
						});
						user_holder.addView(play);
					
						ImageView stats_ico = new ImageView(this);
						RelativeLayout.LayoutParams par12 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						par12.addRule(RelativeLayout.ALIGN_TOP);
						par12.addRule(RelativeLayout.ALIGN_LEFT);
						stats_ico.setPadding(5, 5, 5, 5);
						stats_ico.setLayoutParams(par12);
						stats_ico.setId(( i + 150 + 1200) + 1);
						stats_ico.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.stats));
						stats_ico.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								show_stats(dop);
								
							}
						});
						icons.addView(stats_ico);
						
						ImageView edit_ico = new ImageView(this);
						RelativeLayout.LayoutParams par13 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						par13.addRule(RelativeLayout.BELOW, stats_ico.getId());
						edit_ico.setPadding(5, 5, 5, 5);
						edit_ico.setLayoutParams(par13);
						edit_ico.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.edit));
						edit_ico.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								edit_profil(dop);
								
							}
						});
						icons.addView(edit_ico);
				
				RelativeLayout line2 = new RelativeLayout(this);
				RelativeLayout.LayoutParams par9 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
				line2.setId((i + 900) + 1);
				par9.addRule(RelativeLayout.BELOW, user_holder.getId());
				line2.setBackgroundColor(Color.WHITE);
				line2.setLayoutParams(par9);
				
				TextView stats = new TextView(this);
				RelativeLayout.LayoutParams par8 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				par8.addRule(RelativeLayout.BELOW, line2.getId());
				stats.setPadding(2, 2, 2, 2);
				stats.setLayoutParams(par8);
				stats.setId((i + 1050) + 1);
				// A one-line summary of nick, points, number of correct answers and fastest
				// correct answer, taken from the User getters.
				stats.setText("Statistika > igrač " + list.get(i).getNick() + " ," + list.get(i).getBodovi() + " bodova , " + list.get(i).getSum_tocnih() + " točnih odgovora ," + "najbrži točan odgovor " +list.get(i).getNajbrzi() + " s .");
				stats.setTextColor(Color.WHITE);
				// A marquee scrolls only for a single-line view that is selected, which is why
				// these settings are made together, ending with setSelected(true).
				stats.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				stats.setSingleLine();
				stats.setMarqueeRepeatLimit(10);
				stats.setFocusable(true);
				stats.setHorizontallyScrolling(true);
				stats.setFocusableInTouchMode(true);
				stats.setSelected(true);
				stats.setBackgroundColor(Color.parseColor("#848484"));
				
				RelativeLayout line3 = new RelativeLayout(this);
				RelativeLayout.LayoutParams par10 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
				line3.setId((i + 1200) + 1);
				par10.addRule(RelativeLayout.BELOW, stats.getId());
				line3.setBackgroundColor(Color.parseColor("#FF7A17"));
				line3.setLayoutParams(par10);

				
				
				users.addView(line1);
				users.addView(user_holder);
				users.addView(line2);
				users.addView(stats);
				users.addView(line3);
				
				// Makes the next iteration align its first line below this block's closing line.
				id_of_top = line3.getId();
				
		}
	
	}
	/**
	 * Despite the method's name, the edit icon opens a confirmation dialog: the positive button
	 * deletes profile dop, and the negative button only closes the dialog.
	 */
	protected void edit_profil(int dop) {
		
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            deleteProfil(dop);
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:

		            break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Jeste li sigurni da želite izbrisati ovaj profil").setPositiveButton("Da", dialogClickListener)
		    .setNegativeButton("Ne", dialogClickListener).show();
	}

	/**
	 * Deletes file.txt, then appends every other user, serialized with userToString, in the
	 * original order. restart() then rebuilds the screen from the new file. For example, with
	 * users 0, 1 and 2 and dop = 1, the file ends up holding 0 and 2.
	 */
	protected void deleteProfil(int dop) {
		
		UserHelper uh = new UserHelper();
		delete();
		for(int i = 0 ; i < list.size() ; i++){
			if(i != dop){
				String s = uh.userToString(list.get(i));
				writeToFile(s);
			}
		}
		restart();
		
	}

	/**
	 * Finishes this instance and starts a fresh Profil, so onCreate rereads both files.
	 */
	public void restart(){
		 Intent restart = new Intent(Profil.this, Profil.class);
		 finish();
		 startActivity(restart);
	}
	
	private void delete(){
		File dir = getFilesDir();
		File file = new File(dir, "file.txt");
		file.delete();
	}
	private void writeToFile(String data) {
		ErrorHelper error = new ErrorHelper();
	    try {
	        // MODE_APPEND puts each record after the previous one. The file was deleted just
	        // before, so the rewrite starts empty.
	        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("file.txt", Context.MODE_APPEND));
	        outputStreamWriter.write(data);
	        outputStreamWriter.close();
	    }
	    catch (IOException e) {
	        e.printStackTrace();
	        error.showError(this, "Error");
	    } 
	}

	/**
	 * Stores the chosen user and the rank list in the application object, then opens Stats2 with
	 * the slide animation and finishes this screen.
	 */
	protected void show_stats(int dop) {
		appState = ((KvizomanApplication)getApplication());
		appState.setActiveUser(list.get(dop));
		appState.setRangoviX(rangovi);
		 Intent profil = new Intent(Profil.this, Stats2.class);
		 startActivity(profil);
		 finish();
		 overridePendingTransition(R.anim.slide1_down, R.anim.slide1_up);
	}

	/**
	 * Works the same way as show_stats, except that it opens MainMenu to play as the chosen user.
	 */
	protected void profil_selected(int i) {
		appState = ((KvizomanApplication)getApplication());
		appState.setActiveUser(list.get(i));
		appState.setRangoviX(rangovi);
		 Intent profil = new Intent(Profil.this, MainMenu.class);
		 startActivity(profil);
		 finish();
		 overridePendingTransition(R.anim.slide1_down, R.anim.slide1_up);
		
	}

	/**
	 * Only the create-new row is handled here. Its label turns black as press feedback, and the
	 * timer turns it back to white and opens NewUser.
	 */
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.profil_rl_createnew:
			TextView novi = (TextView)findViewById(R.id.profil_tw_stvori);
			novi.setTextColor(Color.BLACK);
			start_new_timer(200, novi);
			break;
		}
		
	}

	private void start_new_timer(long maxi,final TextView text1) {
		// With 200 ms in total and 100 ms ticks, onTick does nothing; only onFinish, after about
		// 200 ms, has an effect.
		new CountDownTimer(maxi, 100) {

		     final TextView text = text1;
			
			public void onTick(long millisUntilFinished) {}

		     public void onFinish() {   
		             text.setTextColor(Color.WHITE);
		             go_to_new_user();
		     }
		}.start();
		
	}

	/**
	 * Opens NewUser with its own slide animation and finishes this screen, so going back from
	 * there does not return to this list.
	 */
	protected void go_to_new_user() {
		 Intent profil = new Intent(Profil.this, NewUser.class);
		 startActivity(profil);
		 finish();
		 overridePendingTransition(R.anim.slide2, R.anim.slide1);
		
	}

}
