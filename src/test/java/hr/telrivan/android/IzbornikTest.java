/*
 * Robolectric tests drive the profile screen, the statistics screen and the main menu. Each test
 * stores or sets a user, builds the activity, clicks views and checks the next started activity's
 * class or the shown texts. The level boundaries are checked case by case in one table.
 */
package hr.telrivan.android;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hr.telrivan.android.activities.AddQuestion;
import hr.telrivan.android.activities.KvizomanApplication;
import hr.telrivan.android.activities.MainMenu;
import hr.telrivan.android.activities.MultiGameOptions;
import hr.telrivan.android.activities.OnlineRangList;
import hr.telrivan.android.activities.Profil;
import hr.telrivan.android.activities.SoloGame;
import hr.telrivan.android.activities.Stats2;
import hr.telrivan.android.models.User;

import static hr.telrivan.android.Pomoc.tekst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IzbornikTest {
	@Test
	public void statistikaProfilaPokazujeRazinu() throws Exception {
		// A user with 2500 points, which the assertions below expect to sit at level Riba with 500
		// points to go, since the next level starts at 3000.
		User u = Pomoc.korisnik("Ivana", 2500);
		// 3723000 ms is 3600000 + 120000 + 3000, which textView10 must show as "1 h 2 m 3 s".
		u.setTime_played(3723000);
		Pomoc.spremi(u);
		Profil profil = Robolectric.buildActivity(Profil.class).setup().get();
		// The clicked view has id 1351, written as the sum 0 + 150 + 1200 + 1, and the click is
		// expected to start Stats2.
		profil.findViewById(0 + 150 + 1200 + 1).performClick();
		Intent i = shadowOf(profil).getNextStartedActivity();
		assertEquals(Stats2.class.getName(), i.getComponent().getClassName());
		Stats2 s = Robolectric.buildActivity(Stats2.class, i).setup().get();
		assertEquals("Riba", tekst(s, R.id.textView5));
		assertEquals("Broj bodova do sljedeće razine znanja : 500", tekst(s, R.id.textView3));
		assertEquals("1 h 2 m 3 s", tekst(s, R.id.textView10));
	}

	/**
	 * Each case sits at a boundary. At 2999 points the player is still Riba with 1 point to go. At
	 * 3000 the player is Svinja, with 2000 to go to 5000. At 300000 the player is Kvizoman, and
	 * 49700000 is 50000000 minus 300000.
	 */
	@Test
	public void razineNaGranicamaISlikaRazine() {
		// points, level, points to the next level, level image
		Object[][] slucajevi = {{2999, "Riba", 1, R.drawable.rang3}, {3000, "Svinja", 2000, R.drawable.rang4},
				{30000, "Vrtićanac", 5000, R.drawable.rang8}, {300000, "Kvizoman", 49700000, R.drawable.rang17}};
		for (Object[] c : slucajevi) {
			((KvizomanApplication) RuntimeEnvironment.getApplication()).setActiveUser(Pomoc.korisnik("Ivana", (Integer) c[0]));
			Stats2 s = Robolectric.buildActivity(Stats2.class).setup().get();
			assertEquals(c[1], tekst(s, R.id.textView5));
			assertEquals("Broj bodova do sljedeće razine znanja : " + c[2], tekst(s, R.id.textView3));
			// The level image is compared by the resource id its drawable was created from.
			assertEquals(c[3], shadowOf(((ImageView) s.findViewById(R.id.imageView4)).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void izbornikOtvaraSvakiDio() throws Exception {
		Pomoc.spremi(Pomoc.korisnik("Ivana", 0));
		Profil profil = Robolectric.buildActivity(Profil.class).setup().get();
		((ViewGroup) profil.findViewById(0 + 150 + 1)).getChildAt(5).performClick();
		Intent izbornik = shadowOf(profil).getNextStartedActivity();
		assertEquals("Ivana", ((KvizomanApplication) RuntimeEnvironment.getApplication()).getActiveUser().getNick());
		// GAME is set to true here, and the final assertion expects the menu taps to have set it
		// back to false.
		PreferenceManager.getDefaultSharedPreferences(profil).edit().putBoolean("GAME", true).commit();

		Object[][] stavke = {{R.id.mainmenu_rl_single, SoloGame.class}, {R.id.mainmenu_rl_multi, MultiGameOptions.class},
				{R.id.mainmenu_rl_rang, OnlineRangList.class}, {R.id.mainmenu_rl_info, AddQuestion.class},
				{R.id.mainmenu_iw_back, Profil.class}};
		for (Object[] s : stavke) {
			// A fresh MainMenu for each item means the click's started activity is the only one
			// queued on that screen.
			MainMenu m = Robolectric.buildActivity(MainMenu.class, izbornik).setup().get();
			m.findViewById((Integer) s[0]).performClick();
			assertEquals(((Class<?>) s[1]).getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
			if (s[1] == SoloGame.class) { // a second tap starts no second game
				m.findViewById((Integer) s[0]).performClick();
				assertNull(shadowOf(m).getNextStartedActivity());
			}
		}
		assertFalse(PreferenceManager.getDefaultSharedPreferences(profil).getBoolean("GAME", true));
	}
}
