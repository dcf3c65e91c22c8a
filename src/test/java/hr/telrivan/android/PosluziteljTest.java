package hr.telrivan.android;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hr.telrivan.android.activities.AddQuestion;
import hr.telrivan.android.activities.KvizomanApplication;
import hr.telrivan.android.activities.MainMenu;
import hr.telrivan.android.activities.NewUser;
import hr.telrivan.android.activities.OnlineGame;
import hr.telrivan.android.activities.Profil;
import hr.telrivan.android.api.Users;
import hr.telrivan.android.models.User;
import hr.telrivan.server.KvizomanServer;

import static hr.telrivan.android.Pomoc.poruka;
import static hr.telrivan.android.Pomoc.tekst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The screens that talk to the game's server, against its stand-in started in the test. */
@RunWith(RobolectricTestRunner.class)
public class PosluziteljTest {
	@Test
	public void onlineProfilSeRegistriraIliJavljaDaJeZauzet() throws Exception {
		KvizomanServer server = Pomoc.posluzitelj();
		NewUser novi = noviKorisnik("Ana12", "ana@kviz.hr");
		Pomoc.cekaj(novi::isFinishing);
		assertEquals(Profil.class.getName(), shadowOf(novi).getNextStartedActivity().getComponent().getClassName());
		String spremljeno = "Ana12/5/true/0/0/0/0/0/0/true/Ana/Anić/ana@kviz.hr/\n";
		assertEquals(spremljeno, Pomoc.procitaj("file.txt"));

		NewUser isti = noviKorisnik("Ana12", "ana2@kviz.hr");
		Pomoc.cekaj(() -> poruka().equals("Korisničko ime ili email već postojeu na serveru"));
		assertFalse(isti.isFinishing());
		assertEquals(spremljeno, Pomoc.procitaj("file.txt"));
		server.stop();
	}

	@Test
	public void prijavaOtvaraOnlineIgru() throws Exception {
		KvizomanServer server = Pomoc.posluzitelj();
		Users.register("Ana12", "ana@kviz.hr", 5);
		MainMenu izbornik = izbornik(online("Ana12", "ana@kviz.hr"));
		izbornik.findViewById(R.id.mainmenu_rl_online).performClick();
		Pomoc.cekaj(izbornik::isFinishing);
		assertEquals(OnlineGame.class.getName(), shadowOf(izbornik).getNextStartedActivity().getComponent().getClassName());
		server.stop();
	}

	@Test
	public void prijavaJavljaOfflineProfilIZastarjeluVerziju() throws Exception {
		KvizomanServer server = Pomoc.posluzitelj();
		MainMenu bezKorisnika = izbornik(null);
		bezKorisnika.findViewById(R.id.mainmenu_rl_online).performClick();
		Pomoc.cekaj(() -> poruka().equals("Greška! -1"));

		MainMenu izbornik = izbornik(Pomoc.korisnik("Marko", 40));
		izbornik.findViewById(R.id.mainmenu_rl_online).performClick();
		Pomoc.cekaj(() -> poruka().equals("Kreirajte online profil tako da unesete email , ime i prezime ! 401"));

		server.minVersion = 2;
		((KvizomanApplication) RuntimeEnvironment.getApplication()).setActiveUser(online("Ana12", "ana@kviz.hr"));
		izbornik.findViewById(R.id.mainmenu_rl_online).performClick();
		Pomoc.cekaj(() -> poruka().startsWith("Vaša verzija KvizoMana 2 je zastarijela"));
		assertFalse(izbornik.isFinishing());
		server.stop();
	}

	@Test
	public void pitanjeSeSaljeAKadPosluziteljaNemaTekstOstaje() throws Exception {
		KvizomanServer server = Pomoc.posluzitelj();
		AddQuestion dodaj = Robolectric.buildActivity(AddQuestion.class).setup().get();
		int[] polja = {R.id.editText1, R.id.EditText01, R.id.EditText02, R.id.EditText03, R.id.EditText03x};
		upisi(dodaj, polja, "Glavni grad Hrvatske?", "Zagreb", "Split", "Rijeka", "Osijek");
		dodaj.findViewById(R.id.profil_rl_createnew).performClick();
		Pomoc.cekaj(() -> poruka().equals("Hvala!"));
		for (int id : polja)
			assertEquals("", tekst(dodaj, id));

		server.stop();
		upisi(dodaj, polja, "Najveći otok?", "Krk", "Cres", "Brač", "Hvar");
		dodaj.findViewById(R.id.profil_rl_createnew).performClick();
		Pomoc.cekaj(() -> poruka().equals("Nepoznata greška! -1"));
		assertEquals("Najveći otok?", tekst(dodaj, R.id.editText1));
		assertEquals("Hvar", tekst(dodaj, R.id.EditText03x));
	}

	/** Fills NewUser as a player would, with name, last name and email, and taps create. */
	private static NewUser noviKorisnik(String nick, String email) {
		NewUser novi = Robolectric.buildActivity(NewUser.class).setup().get();
		novi.findViewById(R.id.newuser_iw_male).performClick();
		novi.findViewById(R.id.pic5).performClick();
		upisi(novi, new int[] {R.id.editText1, R.id.EditText01, R.id.EditText02, R.id.EditText03}, nick, "Ana", "Anić", email);
		novi.findViewById(R.id.profil_rl_createnew).performClick();
		return novi;
	}

	private static MainMenu izbornik(User aktivni) {
		((KvizomanApplication) RuntimeEnvironment.getApplication()).setActiveUser(aktivni);
		return Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	private static User online(String nick, String email) {
		User u = Pomoc.korisnik(nick, 0);
		u.setOnline(true);
		u.setEmail(email);
		return u;
	}

	private static void upisi(Activity a, int[] polja, String... tekstovi) {
		for (int i = 0; i < polja.length; i++)
			((EditText) a.findViewById(polja[i])).setText(tekstovi[i]);
	}
}
