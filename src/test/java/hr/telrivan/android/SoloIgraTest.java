package hr.telrivan.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import hr.telrivan.android.activities.KvizomanApplication;
import hr.telrivan.android.activities.MainMenu;
import hr.telrivan.android.activities.Profil;
import hr.telrivan.android.activities.RangList;
import hr.telrivan.android.activities.SoloGame;
import hr.telrivan.android.activities.Stats;
import hr.telrivan.android.models.Pitanje;
import hr.telrivan.android.models.Rang;
import hr.telrivan.android.models.User;

import static hr.telrivan.android.Pomoc.tekst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoloIgraTest {
	private static final int[] TEKST = {R.id.game_tw_a, R.id.game_tw_b, R.id.game_tw_c, R.id.game_tw_d};
	private static final int[] BLOK = {R.id.game_rl_odga, R.id.game_rl_odgb, R.id.game_rl_odgc, R.id.game_rl_odgd};

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void igraOdProfilaDoStatistike() throws Exception {
		Pomoc.zvukovi();
		User ana = Pomoc.korisnik("Ana", 100);
		ana.setSum_pit(10);
		ana.setSum_tocnih(6);
		Pomoc.spremi(ana, Pomoc.korisnik("Marko", 40));
		OutputStreamWriter out = new OutputStreamWriter(RuntimeEnvironment.getApplication().openFileOutput("file_rang.txt", Context.MODE_PRIVATE));
		out.write("Iva/40/\nIvo/5/\n");
		out.close();

		Profil profil = Robolectric.buildActivity(Profil.class).setup().get();
		List<View> igraj = new ArrayList<View>();
		for (View v : Pomoc.pogledi(profil.findViewById(R.id.profil_rl_users)))
			if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable
					&& shadowOf(((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap()).getCreatedFromResId() == R.drawable.play)
				igraj.add(v);
		igraj.get(0).performClick();
		MainMenu meni = Robolectric.buildActivity(MainMenu.class, shadowOf(profil).getNextStartedActivity()).setup().get();
		meni.findViewById(R.id.mainmenu_rl_single).performClick();
		SoloGame igra = Robolectric.buildActivity(SoloGame.class, shadowOf(meni).getNextStartedActivity()).setup().get();
		pokreni(igra);

		TextView bodovi = igra.findViewById(R.id.textView2), zivoti = igra.findViewById(R.id.textView3);
		assertEquals("15", ((TextView) igra.findViewById(R.id.game_tw_clock)).getText().toString());
		odgovori(igra, true);
		cekaj(2000);
		assertEquals("15", bodovi.getText().toString());
		// all four answers lie inside the window, one under the other
		for (int i = 0; i < 4; i++) {
			View blok = igra.findViewById(BLOK[i]);
			int[] xy = new int[2];
			blok.getLocationInWindow(xy);
			assertTrue("ABCD".charAt(i) + " na " + xy[1], blok.getHeight() > 0 && xy[1] + blok.getHeight() <= igra.getWindow().getDecorView().getHeight());
		}
		for (int i = 2; i >= 0; i--) {
			cekaj(1500);
			odgovori(igra, false);
			cekaj(2000);
			assertEquals("" + i, zivoti.getText().toString());
		}

		assertEquals(Stats.class.getName(), shadowOf(igra).getNextStartedActivity().getComponent().getClassName());
		String korisnici = Pomoc.procitaj("file.txt");
		assertTrue(korisnici, korisnici.startsWith("Ana/3/true/7/14/0/1/115/"));
		assertTrue(korisnici, korisnici.contains("\nMarko/3/true/0/0/0/0/40/0/false/\n"));
		assertEquals("Iva/40/\nIvo/5/\nAna/15/\n", Pomoc.procitaj("file_rang.txt"));
	}

	/** Sound off: the answer is judged at once. */
	@Test
	public void nizJokerIIstekVremena() throws Exception {
		Pomoc.zvukovi();
		SoloGame igra = Robolectric.buildActivity(SoloGame.class).setup().get();
		pokreni(igra);
		TextView bodovi = igra.findViewById(R.id.textView2), sat = igra.findViewById(R.id.game_tw_clock);
		ImageView minus = igra.findViewById(R.id.imageView3);

		odgovori(igra, true);
		assertEquals(R.drawable.minus_in, shadowOf(minus.getDrawable()).getCreatedFromResId());
		cekaj(1500);
		int sekunde = Integer.parseInt(sat.getText().toString());
		odgovori(igra, true);
		assertEquals("" + (15 + 2 * sekunde), bodovi.getText().toString());
		assertEquals(R.drawable.minus_in_actvie, shadowOf(minus.getDrawable()).getCreatedFromResId());

		cekaj(1500);
		minus.performClick();
		List<String> odgovori = new ArrayList<String>();
		for (int id : TEKST)
			odgovori.add(((TextView) igra.findViewById(id)).getText().toString());
		assertEquals(1, Collections.frequency(odgovori, ""));
		assertTrue(odgovori.contains(tocan(igra)));
		assertEquals(R.drawable.minus_in, shadowOf(minus.getDrawable()).getCreatedFromResId());

		cekaj(15000);
		assertEquals("00", sat.getText().toString());
		assertEquals("2", ((TextView) igra.findViewById(R.id.textView3)).getText().toString());
		// the timeout ended the streak: the next correct answer counts once
		cekaj(1500);
		int prije = Integer.parseInt(bodovi.getText().toString());
		sekunde = Integer.parseInt(sat.getText().toString());
		odgovori(igra, true);
		assertEquals("" + (prije + sekunde), bodovi.getText().toString());
	}

	@Test
	public void statistikaIgreIRangLista() throws Exception {
		KvizomanApplication app = (KvizomanApplication) RuntimeEnvironment.getApplication();
		User ana = Pomoc.korisnik("Ana", 115);
		ana.setSum_pit(14);
		ana.setSum_tocnih(7);
		ana.setBodovi_temp(15);
		ana.setSum_pit_temp(4);
		ana.setSum_tocnih_temp(1);
		ana.setPos_temp(3);
		app.setActiveUser(ana);
		app.setRangoviX(new ArrayList<Rang>(Arrays.asList(rang("Ivo", 5), rang("Ana", 15), rang("Iva", 40), rang("Luka", 20))));

		Stats stats = Robolectric.buildActivity(Stats.class).setup().get();
		assertEquals("Broj bodova : 15", tekst(stats, R.id.br_bod_par));
		assertEquals("Točno odgovorenih pianja ( 1 / 4 )", tekst(stats, R.id.textView22));
		assertEquals("Ukupan broj bodova : 115", tekst(stats, R.id.textView6));
		assertEquals("Točno odgovorenih pianja ( 7 / 14 )", tekst(stats, R.id.textView2));
		assertEquals("Rank : 3.mjesto", tekst(stats, R.id.textView8));

		stats.findViewById(R.id.imageView2).performClick();
		RangList lista = Robolectric.buildActivity(RangList.class, shadowOf(stats).getNextStartedActivity()).setup().get();
		ViewGroup redovi = lista.findViewById(R.id.rang_sw_res);
		StringBuilder sb = new StringBuilder();
		for (View v : Pomoc.pogledi(redovi))
			if (v instanceof TextView)
				sb.append(((TextView) v).getText()).append(' ');
		assertEquals("1. Iva 40 2. Luka 20 3. Ana 15 4. Ivo 5 ", sb.toString());
		View zlato = ((ViewGroup) redovi.getChildAt(2)).getChildAt(0);
		assertEquals(R.drawable.gold, shadowOf(zlato.getBackground()).getCreatedFromResId());

		// a long list: each piece of each row lies below the one before it
		List<Rang> dugi = new ArrayList<Rang>();
		for (int i = 0; i < 101; i++)
			dugi.add(rang("Igrač" + i, 200 - i));
		app.setRangoviX(dugi);
		ViewGroup dugiRedovi = Robolectric.buildActivity(RangList.class).setup().get().findViewById(R.id.rang_sw_res);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 1; i < dugiRedovi.getChildCount(); i++)
			assertTrue("dio " + i, dugiRedovi.getChildAt(i).getTop() > dugiRedovi.getChildAt(i - 1).getTop());

		ana.setPos_temp(-1);
		stats = Robolectric.buildActivity(Stats.class).setup().get();
		assertEquals("Nedovoljno bodova za plasman", tekst(stats, R.id.textView8));
	}

	/** Runs the main looper task by task until the game shows, before the clock's first tick. */
	private static void pokreni(Activity igra) {
		while (igra.findViewById(R.id.game_rl_game).getVisibility() != View.VISIBLE)
			shadowOf(Looper.getMainLooper()).runOneTask();
	}

	private static void cekaj(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String tocan(SoloGame igra) throws Exception {
		Field pitanje = SoloGame.class.getDeclaredField("pitanje");
		pitanje.setAccessible(true);
		return ((Pitanje) pitanje.get(igra)).getTocan();
	}

	/** Taps the answer that is (or is not) the question's correct one. */
	private static void odgovori(SoloGame igra, boolean tocno) throws Exception {
		for (int i = 0; i < 4; i++) {
			String s = ((TextView) igra.findViewById(TEKST[i])).getText().toString();
			if (s.length() > 0 && s.equals(tocan(igra)) == tocno) {
				igra.findViewById(BLOK[i]).performClick();
				return;
			}
		}
		fail("nema odgovora");
	}

	private static Rang rang(String ime, int bodovi) {
		Rang r = new Rang();
		r.setIme(ime);
		r.setBodovi(bodovi);
		return r;
	}
}
