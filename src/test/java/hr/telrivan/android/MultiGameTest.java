/*
 * Plays a whole two-player game of three questions through the UI. The correct answer to each
 * shown question is looked up in the app's question database. Each answer's points are compared
 * with the clock reading taken just before the click, and the test checks the doubling for a run
 * of right answers, the ranking after each round and the reset on restart.
 */
package hr.telrivan.android;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import hr.telrivan.android.activities.KvizomanApplication;
import hr.telrivan.android.activities.MultiGame;
import hr.telrivan.android.models.MultiUser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiGameTest {
	private MultiGame igra;

	@Test
	public void dvaIgracaIgrajuTriPitanjaDoKraja() throws Exception {
		Pomoc.zvukovi();
		KvizomanApplication app = (KvizomanApplication) RuntimeEnvironment.getApplication();
		List<MultiUser> igraci = new ArrayList<MultiUser>();
		for (String ime : new String[] {"Ana", "Bruno"}) {
			MultiUser u = new MultiUser();
			u.setName(ime);
			u.setPic(R.drawable.pic13);
			igraci.add(u);
		}
		MultiUser ana = igraci.get(0), bruno = igraci.get(1);
		// The players and the question count are put on the application before MultiGame is built,
		// and the game reads them from there.
		app.setIgraci(igraci);
		app.setBr_pit(3);
		Intent intent = new Intent(app, MultiGame.class);
		igra = Robolectric.buildActivity(MultiGame.class, intent).setup().get();

		// Ana answers wrongly and scores 0, while Bruno scores b1, the clock value at his answer.
		odgovori("Ana", false, 2);
		int b1 = odgovori("Bruno", true, 2);
		assertEquals(b1, bruno.getBodovi());
		poredak("Bruno", b1, "Ana", 0);
		// While rounds remain, the next button shows the play image and the way back to the menu
		// stays hidden.
		assertEquals(R.drawable.play, slika(R.id.next));
		assertEquals(View.GONE, igra.findViewById(R.id.back_menu).getVisibility());

		igra.findViewById(R.id.next).performClick();
		// Before Bruno's second turn, his ready screen shows his points so far, b1, and 1 of 1
		// answered correctly.
		int a2 = odgovori("Ana", true, 2);
		// Bruno's ready screen shows his figures
		assertEquals("" + b1, tekst(R.id.bodoviii));
		assertEquals("Točno odgovorenih pitanja ( 1/1 )", tekst(R.id.textView2));
		int b2 = odgovori("Bruno", true, 2);
		// second right answer in a row counts twice
		assertEquals(b1 + 2 * b2, bruno.getBodovi());
		poredak("Bruno", b1 + 2 * b2, "Ana", a2);

		igra.findViewById(R.id.next).performClick();
		int a3 = odgovori("Ana", true, 1);
		odgovori("Bruno", false, 2);
		// Ana's second right answer in a row counts twice. Bruno's wrong answer resets his run
		// (niz) to 0 and leaves his points as they were.
		assertEquals(a2 + 2 * a3, ana.getBodovi());
		assertEquals(0, bruno.getNiz());
		poredak("Ana", a2 + 2 * a3, "Bruno", b1 + 2 * b2);
		// After the last round, the next button becomes the restart image and the back button is
		// shown.
		assertEquals(R.drawable.restart, slika(R.id.next));
		assertEquals(View.VISIBLE, igra.findViewById(R.id.back_menu).getVisibility());

		igra.findViewById(R.id.next).performClick();
		// Restart clears the points, the runs and the answer counts to 0, and starts MultiGame
		// again.
		assertEquals(0, ana.getBodovi() + bruno.getBodovi() + ana.getNiz() + ana.getOdg());
		assertEquals(MultiGame.class.getName(), shadowOf(igra).getNextStartedActivity().getComponent().getClassName());
	}

	/** Plays one turn from the ready screen; returns the clock's value the answer was given at. */
	private int odgovori(String ime, boolean tocno, int sekundi) {
		// Each turn starts on the ready overlay, which names whose turn it is.
		assertEquals(View.VISIBLE, igra.findViewById(R.id.ready_overlay_rl).getVisibility());
		assertEquals(ime, tekst(R.id.textView1));
		igra.findViewById(R.id.ready).performClick();
		assertEquals(View.VISIBLE, igra.findViewById(R.id.game).getVisibility());
		// The fake clock is advanced so that the countdown runs, and the clock is read before any
		// answer is clicked.
		ShadowLooper.idleMainLooper(sekundi, TimeUnit.SECONDS);
		int sat = Integer.parseInt(tekst(R.id.game_tw_clock));
		String tocan = tocan(tekst(R.id.game_tw_ques));
		int[] polja = {R.id.game_rl_odga, R.id.game_rl_odgb, R.id.game_rl_odgc, R.id.game_rl_odgd};
		int[] tekstovi = {R.id.game_tw_a, R.id.game_tw_b, R.id.game_tw_c, R.id.game_tw_d};
		// The first field whose match with the correct answer equals tocno is clicked, so a wrong
		// answer always takes the first wrong option in a..d order.
		for (int i = 0; i < 4; i++)
			if (tekst(tekstovi[i]).equals(tocan) == tocno) {
				igra.findViewById(polja[i]).performClick();
				return sat;
			}
		throw new AssertionError("nema odgovora");
	}

	/** The round's results: two rows, best first, with gold and silver. */
	private void poredak(String prvi, int bodovi1, String drugi, int bodovi2) {
		assertEquals(View.VISIBLE, igra.findViewById(R.id.stats).getVisibility());
		ListView lista = (ListView) igra.findViewById(R.id.listView1);
		assertEquals(2, lista.getAdapter().getCount());
		Object[][] ocekivano = {{prvi, bodovi1, R.drawable.gold}, {drugi, bodovi2, R.drawable.silver}};
		for (int i = 0; i < 2; i++) {
			// Passing null as convertView makes the adapter build each row anew.
			View red = lista.getAdapter().getView(i, null, lista);
			assertEquals(ocekivano[i][0], ((TextView) red.findViewById(R.id.player_name)).getText().toString());
			assertEquals("" + ocekivano[i][1], ((TextView) red.findViewById(R.id.player_points)).getText().toString());
			assertEquals(ocekivano[i][2], shadowOf(((ImageView) red.findViewById(R.id.medal)).getDrawable()).getCreatedFromResId());
		}
	}

	private String tekst(int id) {
		return ((TextView) igra.findViewById(id)).getText().toString();
	}

	private int slika(int id) {
		return shadowOf(((ImageView) igra.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static SQLiteDatabase baza() {
		Context context = RuntimeEnvironment.getApplication();
		// Flags 0 is SQLiteDatabase.OPEN_READWRITE, and the file is the app's own pitanjadb.
		return SQLiteDatabase.openDatabase(context.getDatabasePath("pitanjadb").getPath(), null, 0);
	}

	private static String tocan(String pitanje) {
		SQLiteDatabase db = baza();
		// The match is on the exact question text in table Sportl. With no matching row,
		// moveToFirst returns false and getString throws.
		Cursor c = db.rawQuery("SELECT tocan FROM Sportl WHERE pitanje = ?", new String[] {pitanje});
		c.moveToFirst();
		String tocan = c.getString(0);
		c.close();
		db.close();
		return tocan;
	}
}
