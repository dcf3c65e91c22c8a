/*
 * Main menu screen. On creation it writes false under "GAME" in the default shared preferences and
 * applies a font from the assets folder to the title and menu labels. One onClick switch routes
 * each menu tap to a navigation method. Each navigation method starts its target activity,
 * finishes this one and plays a slide animation. The online item first runs LoginUser in the
 * background with the active user's nick, email and VERSION. A 200 result opens OnlineGame, 406
 * shows an outdated-version message, and any other result shows an error. inProgres and
 * isSoloActiveted stop repeated taps from launching twice.
 */
package hr.telrivan.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hr.telrivan.android.R;
import hr.telrivan.android.api.Users;
import hr.telrivan.android.helper.ErrorHelper;

public class MainMenu extends Activity implements OnClickListener {
	RelativeLayout onlineLayout;
	/**
	 * Set when SoloGame is first launched; it is never cleared because this activity finishes
	 * right after.
	 */
	private boolean isSoloActiveted;
	/**
	 * True while LoginUser runs; it is cleared only in the general failure branch, and success
	 * leaves it set because the activity finishes.
	 */
	boolean inProgres;
	KvizomanApplication appState;
	private SharedPreferences prefs;
	/**
	 * Sent with every login; a 406 reply triggers the outdated-version message.
	 */
	private static final int VERSION = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("GAME", false);
		// commit() writes synchronously, and prefs is then dropped because this single write is
		// its only use.
		edit.commit();
		prefs = null;
		load();
		// Assigning this after load() is safe because no click can be handled before onCreate
		// returns. LoginUser reads the active user from it.
		appState = ((KvizomanApplication) getApplication());

	}

	private void load() {
		ImageView back = (ImageView) findViewById(R.id.mainmenu_iw_back);
		back.setOnClickListener(this);
		// One Typeface is loaded and shared by all six labels instead of being created per view.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/Action_Man.ttf");

		TextView title = (TextView) findViewById(R.id.mainmenu_title);
		TextView menu = (TextView) findViewById(R.id.menu_tw_single);
		TextView menu1 = (TextView) findViewById(R.id.menu_tw_multi);
		TextView menu2 = (TextView) findViewById(R.id.menu_tw_online);
		TextView menu3 = (TextView) findViewById(R.id.menu_tw_info);
		TextView menu4 = (TextView) findViewById(R.id.menu_tw_online_rang);
		RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.mainmenu_rl_single);
		RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.mainmenu_rl_multi);
		onlineLayout = (RelativeLayout) findViewById(R.id.mainmenu_rl_online);
		RelativeLayout rl4 = (RelativeLayout) findViewById(R.id.mainmenu_rl_info);
		RelativeLayout rl5 = (RelativeLayout) findViewById(R.id.mainmenu_rl_rang);
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		onlineLayout.setOnClickListener(this);
		rl4.setOnClickListener(this);
		rl5.setOnClickListener(this);
		title.setTypeface(tf);
		menu.setTypeface(tf);
		menu1.setTypeface(tf);
		menu2.setTypeface(tf);
		menu3.setTypeface(tf);
		menu4.setTypeface(tf);
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id; ids not listed fall to default and are ignored.
		switch (view.getId()) {
		case R.id.mainmenu_iw_back:
			goBack();
			break;
		case R.id.mainmenu_rl_single:
			goSingle();
			break;
		case R.id.mainmenu_rl_multi:
			goMulti();
			break;
		case R.id.mainmenu_rl_online:
			login();
			break;
		case R.id.mainmenu_rl_rang:
			goRangList();
			break;
		case R.id.mainmenu_rl_info:
			goDodaj();
			break;

		default:
			break;
		}
	}

	private void goRangList() {
		Intent mainmenu = new Intent(this, OnlineRangList.class);
		startActivity(mainmenu);
		finish();
		overridePendingTransition(R.anim.slide2_down, R.anim.slide2_up);

	}

	private void login() {
		// Prevents a second concurrent login; the progress bar stays visible for the whole
		// request.
		if (!inProgres) {
			ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
			pb.setVisibility(View.VISIBLE);
			inProgres = true;
			new LoginUser().execute();
		}

	}

	private class LoginUser extends AsyncTask<Object, Void, Integer> {
		long start;

		@Override
		protected Integer doInBackground(Object... params) {
			Integer integer = null;
			try {
				start = System.currentTimeMillis();
				// If there is no active user this call throws, and the catch turns that, like any
				// other exception from Users.login, into -1.
				integer = Users
						.login(appState.getActiveUser().getNick(), appState
								.getActiveUser().getEmail(), VERSION);
			} catch (Exception e) {
				e.printStackTrace();
				integer = -1;
			}

			return integer;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			System.out.println("" + result);
			// Only 200 leaves the screen; every other code keeps the user on the menu.
			if (result == 200) {

				goOnline();

			} else if (result == 406) {
				ErrorHelper
						.showError(
								MainMenu.this,
								"Vaša verzija KvizoMana 2 je zastarijela ,molim Vas ažurirajte svoju aplikaciju preko Play Stora. Hvala");
			} else {
				// Makes sure a later tap on the online item reaches login() again.
				onlineLayout.setOnClickListener(MainMenu.this);
				// An offline user gets a prompt to create an online profile instead of a bare
				// error code; with no active user the bare error code is shown.
				if (appState.getActiveUser() == null || appState.getActiveUser().isOnline()) {
					ErrorHelper.showError(MainMenu.this, "Greška! " + result);
				} else {
					ErrorHelper
							.showError(
									MainMenu.this,
									"Kreirajte online profil tako da unesete email , ime i prezime ! "
											+ result);
				}

				// Cleared here so the next tap on the online item can start a fresh login.
				inProgres = false;
			}
		}
	}

	private void goDodaj() {
		Intent mainmenu = new Intent(this, AddQuestion.class);
		startActivity(mainmenu);
		finish();
		overridePendingTransition(R.anim.slide2_down, R.anim.slide2_up);

	}

	private void goMulti() {
		Intent mainmenu = new Intent(this, MultiGameOptions.class);
		startActivity(mainmenu);
		finish();
		overridePendingTransition(R.anim.slide2_down, R.anim.slide2_up);

	}

	private void goSingle() {
		// Guards against a double tap starting two SoloGame instances before finish() takes
		// effect.
		if (!isSoloActiveted) {

			isSoloActiveted = true;
			Intent mainmenu = new Intent(this, SoloGame.class);
			startActivity(mainmenu);
			finish();
			overridePendingTransition(R.anim.slide2_down, R.anim.slide2_up);

		}
	}

	private void goBack() {
		Intent mainmenu = new Intent(this, Profil.class);
		startActivity(mainmenu);
		finish();
		overridePendingTransition(R.anim.slide2_down, R.anim.slide2_up);

	}

	private void goOnline() {
		// Detaches the listener first, so taps on the online item during the transition do
		// nothing.
		onlineLayout.setOnClickListener(null);
		Intent mainmenu = new Intent(this, OnlineGame.class);
		startActivity(mainmenu);
		finish();
		overridePendingTransition(R.anim.slide2_down, R.anim.slide2_up);
	}
}
