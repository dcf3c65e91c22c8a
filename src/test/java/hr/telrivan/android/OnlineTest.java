/*
 * Runs the online game and the online ranking against a KvizomanServer that is started before each
 * test and stopped after it. Rounds are timed by the Game fields the server gives. pricekaj
 * advances the fake clock to just past one of those instants, and conditions that background
 * requests settle are passed to Pomoc.cekaj. GameData calls submit the other players' scores
 * directly to the server.
 */
package hr.telrivan.android;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.viewpagertabs.ViewPagerTabs;
import com.google.ads.Ad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import hr.telrivan.android.activities.KvizomanApplication;
import hr.telrivan.android.activities.OnlineGame;
import hr.telrivan.android.activities.OnlineRangList;
import hr.telrivan.android.api.GameData;
import hr.telrivan.android.helper.Pitanja;
import hr.telrivan.android.models.Game;
import hr.telrivan.android.models.Pitanje;
import hr.telrivan.server.KvizomanServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online game and ranking against the server's stand-in. The app's and the server's classes
 * are instrumented, so that their System.currentTimeMillis() is the looper's fake clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "hr.telrivan.")
public class OnlineTest {
	/**
	 * The answer text views in a..d order; odgovori clicks the parent of the one it picks.
	 */
	static final int[] ODGOVORI = {R.id.game_tw_a, R.id.game_tw_b, R.id.game_tw_c, R.id.game_tw_d};
	/**
	 * The medal images for places 1, 2 and 3.
	 */
	static final int[] MEDALJE = {R.drawable.gold, R.drawable.silver, R.drawable.bronze};
	KvizomanServer server;
	OnlineGame igra;

	@Before
	public void pripremi() {
		Pomoc.zvukovi();
		// Each test gets a new server and an active user Ivana with 0 points.
		server = Pomoc.posluzitelj();
		((KvizomanApplication) RuntimeEnvironment.getApplication()).setActiveUser(Pomoc.korisnik("Ivana", 0));
	}

	@After
	public void zaustavi() {
		// Stops the server after each test; one test also stops it early, before results are sent.
		server.stop();
	}

	@Test
	public void krugOdPocetkaDoRezultataIOdbrojavanja() throws Exception {
		Game krug = pocetakKruga();
		// Once the game start time has passed, the waiting overlay is hidden.
		assertEquals(View.GONE, igra.findViewById(R.id.overlay).getVisibility());
		Pitanje prvo = pitanje(krug.getQuestions()[0]);
		assertEquals(prvo.getPitanje(), tekst(R.id.game_tw_ques));
		// The clock reading at the first question becomes the expected score: after the right
		// answer the score equals it, and the wrong answer leaves it unchanged.
		String sekunde = tekst(R.id.game_tw_clock);
		odgovori(prvo.getTocan(), true);
		assertEquals(sekunde, tekst(R.id.textView2));
		Pitanje drugo = pitanje(krug.getQuestions()[1]);
		assertEquals(drugo.getPitanje(), tekst(R.id.game_tw_ques));
		odgovori(drugo.getTocan(), false);
		assertEquals(sekunde, tekst(R.id.textView2));
		assertEquals(View.VISIBLE, igra.findViewById(R.id.overlay2).getVisibility());

		// The four other players get 300, 200, 100 and 1 points, with pictures 1 to 4.
		String[] drugi = {"Ana", "Bruno", "Cvita", "Dino"};
		int[] bodovi = {300, 200, 100, 1};
		for (int i = 0; i < 4; i++)
			GameData.sendGameDetails(drugi[i], bodovi[i], i + 1);
		// After the time for receiving results, the screen shows the time until the next round.
		// After the time for sending processed results, that text changes and the results appear.
		pricekaj(krug.getReceivingResultsTime());
		Pomoc.cekaj(() -> tekst(R.id.toNewTextView).length() > 0);
		String doNove = tekst(R.id.toNewTextView);

		pricekaj(krug.getSendingProcessedResultsTime());
		Pomoc.cekaj(() -> vidljiv(R.id.results));
		assertNotEquals(doNove, tekst(R.id.toNewTextView));
		View rezultati = igra.findViewById(R.id.results);
		assertEquals("Osvojeni bodovi : " + sekunde, tekst(rezultati, R.id.textView2));
		// Ivana's score is expected to fall below Cvita's 100 and above Dino's 1, so Ivana is
		// fourth of the five.
		assertEquals("Pozicija na rang listi :4", tekst(rezultati, R.id.textView3));
		String[] najbolji = {"Ana300", "Bruno200", "Cvita100", "Ivana" + sekunde, "Dino1"};
		int[] mjesta = {R.id.best1, R.id.best2, R.id.best3, R.id.best4, R.id.best5};
		for (int i = 0; i < 5; i++) {
			View red = rezultati.findViewById(mjesta[i]);
			assertEquals(najbolji[i], tekst(red, R.id.textView6) + tekst(red, R.id.textView8));
			if (i < 3)
				assertEquals(MEDALJE[i], shadowOf(((ImageView) red.findViewById(R.id.medal)).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void uKrugUTijekuIgrajUlaziOdTrecegPitanjaAPricekajCekaSljedeci() throws Exception {
		// A round of three questions with 20 s of play is set up. The clock is run 11 s, so that
		// this screen joins a round already in progress.
		server.questionCount = 3;
		server.playMillis = 20000;
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		Game krug = GameData.getGameDetails();
		// Two screens are opened at the same time: ceka is later expected to wait, and igra is
		// expected to play at once.
		OnlineGame ceka = Robolectric.buildActivity(OnlineGame.class).setup().get();
		igra = Robolectric.buildActivity(OnlineGame.class).setup().get();
		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
		Pomoc.cekaj(() -> vidljiv(R.id.overlay_wait_or_play));
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		igra.findViewById(R.id.igraj).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, igra.findViewById(R.id.overlay_wait_or_play).getVisibility());
		// The player who joins late starts at the round's third question, index 2.
		assertEquals(pitanje(krug.getQuestions()[2]).getPitanje(), tekst(R.id.game_tw_ques));
		// the round clock shows no more than the time the round really has left
		long ostalo = krug.getReceivingResultsTime() - ShadowSystem.currentTimeMillis();
		assertTrue(tekst(R.id.textView22322) + " s, " + ostalo + " ms", Integer.parseInt(tekst(R.id.textView22322)) * 1000 <= ostalo);
		igra.findViewById(R.id.stats_iw_back).performClick();

		// Turns to the waiting screen. After 6 s its countdown reads 0 and its overlay is shown,
		// and after the results time it must show the next round's first question.
		igra = ceka;
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals("Pričekaj ( 0 )", tekst(R.id.tw_prickeaj));
		assertEquals(View.VISIBLE, igra.findViewById(R.id.overlay).getVisibility());
		pricekaj(krug.getReceivingResultsTime());
		Pitanje iduce = pitanje(GameData.getGameDetails().getQuestions()[0]);
		Pomoc.cekaj(() -> {
			// Each poll advances the clock 100 ms, so that the waiting screen's timers keep
			// running.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return iduce.getPitanje().equals(tekst(R.id.game_tw_ques));
		});
	}

	@Test
	public void slanjeBodovaBezPosluziteljaJavljaGresku() throws Exception {
		Game krug = pocetakKruga();
		// With the server stopped, sending the score at the results time is expected to show the
		// server error message.
		server.stop();
		pricekaj(krug.getReceivingResultsTime());
		Pomoc.cekaj(() -> Pomoc.poruka().equals("Greška na serveru,molim pokušajte kasnije !"));
	}

	/** The game starts once, from the 8 s fallback or the closed first ad, and not on a screen already left. */
	@Test
	public void igraSePokreceJednomINeNaNapustenomZaslonu() throws Exception {
		igra = Robolectric.buildActivity(OnlineGame.class).setup().get();
		OnlineGame napusten = Robolectric.buildActivity(OnlineGame.class).setup().get();
		// The abandoned screen is left through its back dialog, and after 8 s its sound player mp
		// is still null, so its game never started.
		napusten.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
		assertNull(ReflectionHelpers.getField(napusten, "mp"));

		Object zvuk = ReflectionHelpers.getField(igra, "mp");
		Ad reklama = ReflectionHelpers.getField(igra, "interstitial");
		// A late ad, received and then dismissed, leaves mp as the same object, so the game did
		// not start a second time.
		igra.onReceiveAd(reklama);
		igra.onDismissScreen(reklama);
		assertSame(zvuk, ReflectionHelpers.getField(igra, "mp"));
	}

	@Test
	public void rangListaKreceOdMjesecneITapomPokazujeDnevnuITjednu() throws Exception {
		// Stari scores 500, and then two days pass before the other four score. Stari therefore
		// shows in the list on tab 1 but not in the list on tab 2.
		GameData.sendGameDetails("Stari", 500, 5);
		ShadowLooper.idleMainLooper(2, TimeUnit.DAYS);
		String[] imena = {"Ana", "Bruno", "Cvita", "Dino"};
		for (int i = 0; i < 4; i++)
			GameData.sendGameDetails(imena[i], 400 - 100 * i, i + 1);
		OnlineRangList lista = Robolectric.buildActivity(OnlineRangList.class).setup().get();
		ViewPagerTabs kartice = (ViewPagerTabs) lista.findViewById(R.id.tabs);
		// The three tabs appear only once the ranking has loaded, and tab 0, the monthly list, is
		// shown first.
		Pomoc.cekaj(() -> kartice.getChildCount() == 3);
		ViewPager stranice = (ViewPager) lista.findViewById(R.id.pager);
		assertEquals("Mjesečna", ((TextView) kartice.getChildAt(0)).getText().toString());
		assertEquals(0, stranice.getCurrentItem());

		kartice.getChildAt(2).performClick();
		ShadowLooper.idleMainLooper();
		// Tab 2 lists only the four recent scores, best first.
		assertEquals("Ana400 Bruno300 Cvita200 Dino100 ", redovi(stranice));
		ListView dnevna = stranica(stranice);
		for (int i = 0; i < 4; i++) {
			// The first three rows show gold, silver and bronze, and the fourth row's medal is
			// hidden.
			ImageView medalja = (ImageView) dnevna.getChildAt(i).findViewById(R.id.medal);
			if (i < 3)
				assertEquals(MEDALJE[i], shadowOf(medalja.getDrawable()).getCreatedFromResId());
			else
				assertEquals(View.GONE, medalja.getVisibility());
		}
		kartice.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Stari500 Ana400 Bruno300 Cvita200 Dino100 ", redovi(stranice));
	}

	/** The list on the pager's current page: the pager lays page n out at n widths. */
	private static ListView stranica(ViewPager stranice) {
		// The pager places page n at a left edge of n times its width. If no child matches,
		// getChildAt returns null and s.getLeft() throws NullPointerException.
		for (int i = 0; ; i++) {
			View s = stranice.getChildAt(i);
			if (s.getLeft() == stranice.getCurrentItem() * stranice.getWidth())
				return (ListView) ((ViewGroup) s).getChildAt(0);
		}
	}

	private static String redovi(ViewPager stranice) {
		ListView lista = stranica(stranice);
		String s = "";
		for (int i = 0; i < lista.getChildCount(); i++)
			s += tekst(lista.getChildAt(i), R.id.player_name) + tekst(lista.getChildAt(i), R.id.player_points) + " ";
		return s;
	}

	/** Opens the game before a round of two questions, as MainMenu does, and waits for its start. */
	private Game pocetakKruga() throws Exception {
		// A round of two questions with 40 s of play is set up. The clock then runs past the 8 s
		// ad fallback, the waiting overlay appears, and the test waits until the game start.
		server.questionCount = 2;
		server.playMillis = 40000;
		Game krug = GameData.getGameDetails();
		igra = Robolectric.buildActivity(OnlineGame.class).setup().get();
		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
		Pomoc.cekaj(() -> vidljiv(R.id.overlay));
		pricekaj(krug.getGameStartTime());
		return krug;
	}

	private void odgovori(String tocan, boolean dobro) {
		for (int id : ODGOVORI) {
			TextView odgovor = (TextView) igra.findViewById(id);
			if (odgovor.getText().toString().equals(tocan) == dobro) {
				((View) odgovor.getParent()).performClick();
				break;
			}
		}
		// One second after each answer, the next question or the waiting overlay is expected.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private void pricekaj(long kada) {
		// Advances the clock to 100 ms past kada: with kada 5000 ms ahead of now, it idles 5100
		// ms.
		ShadowLooper.idleMainLooper(kada - ShadowSystem.currentTimeMillis() + 100, TimeUnit.MILLISECONDS);
	}

	private boolean vidljiv(int id) {
		return igra.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private String tekst(int id) {
		// Searches the whole decor view, so views on the overlays are found as well.
		return tekst(igra.getWindow().getDecorView(), id);
	}

	private static String tekst(View u, int id) {
		return ((TextView) u.findViewById(id)).getText().toString();
	}

	private static Pitanje pitanje(int broj) {
		// The question bank is opened just for one lookup by number and closed again.
		Pitanja pitanja = new Pitanja(RuntimeEnvironment.getApplication()).open();
		Pitanje p = pitanja.daj(broj);
		pitanja.close();
		return p;
	}
}
