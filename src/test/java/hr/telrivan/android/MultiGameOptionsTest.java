/*
 * Robolectric tests for the multiplayer options screen. The screen is opened and the clock is run
 * past the ad fallback, and then the tests check the row count, the limits on the question and
 * player counters, and the name fields. They also check that starting stores the players and the
 * question count on the application and opens MultiGame.
 */
package hr.telrivan.android;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.ads.Ad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import hr.telrivan.android.activities.KvizomanApplication;
import hr.telrivan.android.activities.MultiGame;
import hr.telrivan.android.activities.MultiGameOptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiGameOptionsTest {
	@Test
	public void dvaIgracaSImenimaKrecuUIgru() {
		MultiGameOptions opcije = otvori();
		// After the 9 s idle in otvori, the overlay shown before the ad is hidden.
		assertEquals(View.GONE, opcije.findViewById(R.id.overlay_before_ad).getVisibility());
		// the failed ad and the 8 s fallback must not both add the rows: three fixed views and two rows
		assertEquals(5, ((ViewGroup) opcije.findViewById(R.id.multioptions_rl_options)).getChildCount());
		// nor does an ad that comes after the fallback and is closed
		Ad reklama = ReflectionHelpers.getField(opcije, "interstitial");
		// The private interstitial is fetched by reflection, and the listener callbacks are called
		// directly to act out a late ad.
		opcije.onReceiveAd(reklama);
		opcije.onDismissScreen(reklama);
		assertEquals(5, ((ViewGroup) opcije.findViewById(R.id.multioptions_rl_options)).getChildCount());

		((EditText) opcije.findViewById(21)).setText("Ana");
		((EditText) opcije.findViewById(22)).setText("Bruno");
		// Five presses in the second test stop at 3, so button1 lowers the question count to a
		// floor of 3, and two presses here reach it, as br_pit shows.
		klikni(opcije, R.id.button1, 2);
		opcije.findViewById(R.id.start).performClick();

		KvizomanApplication app = (KvizomanApplication) RuntimeEnvironment.getApplication();
		// Player n's name field is found by id 20 + n: ids 21 and 22 here, and 30 for the tenth
		// player below.
		assertEquals(2, app.getIgraci().size());
		assertEquals("Ana", app.getIgraci().get(0).getName());
		assertEquals("Bruno", app.getIgraci().get(1).getName());
		// Neither player's picture was chosen, so the first one gets pic13.
		assertEquals(R.drawable.pic13, app.getIgraci().get(0).getPic());
		assertEquals(3, app.getBr_pit());
		Intent intent = shadowOf(opcije).getNextStartedActivity();
		assertEquals(MultiGame.class.getName(), intent.getComponent().getClassName());
		// Once it has started MultiGame, the options screen finishes itself.
		assertTrue(opcije.isFinishing());
	}

	@Test
	public void brojeviPitanjaIIgracaOstajuUGranicama() {
		MultiGameOptions opcije = otvori();
		TextView pitanja = (TextView) opcije.findViewById(R.id.textView2);
		TextView igraci = (TextView) opcije.findViewById(R.id.textView22);
		ViewGroup redovi = (ViewGroup) opcije.findViewById(R.id.multioptions_rl_options);

		// Questions stay within 3..30, and players within 2..10. The row count is three fixed
		// views plus one row per player: 10 players give 13 rows, and 2 players give 5.
		klikni(opcije, R.id.button1, 5);
		assertEquals("3", pitanja.getText().toString());
		klikni(opcije, R.id.button2, 30);
		assertEquals("30", pitanja.getText().toString());

		klikni(opcije, R.id.button4, 12);
		assertEquals("10", igraci.getText().toString());
		assertEquals(13, redovi.getChildCount());
		// The tenth player's field, id 30, comes with the default name Zvončica.
		assertEquals("Zvončica", ((EditText) opcije.findViewById(30)).getText().toString());
		klikni(opcije, R.id.button3, 12);
		assertEquals("2", igraci.getText().toString());
		assertEquals(5, redovi.getChildCount());
	}

	/** Opens the screen as MainMenu does and lets the ad fail and the 8 s fallback pass. */
	private static MultiGameOptions otvori() {
		MultiGameOptions opcije = Robolectric.buildActivity(MultiGameOptions.class).setup().get();
		// 9 s is one second past the 8 s fallback, so the fallback has run when the screen is
		// returned.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		return opcije;
	}

	/**
	 * Clicks the view puta times; with puta = 0 nothing is clicked.
	 */
	private static void klikni(MultiGameOptions opcije, int id, int puta) {
		for (int i = 0; i < puta; i++)
			opcije.findViewById(id).performClick();
	}
}
