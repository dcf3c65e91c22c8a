package hr.telrivan.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import hr.telrivan.android.activities.KvizomanApplication;
import hr.telrivan.android.activities.NewUser;
import hr.telrivan.android.activities.Profil;
import hr.telrivan.android.helper.UserHelper;
import hr.telrivan.android.models.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfiliTest {
	@Test
	public void noviOfflineProfilSeSpremaIPrikazujeNaProfilu() throws Exception {
		NewUser nu = Robolectric.buildActivity(NewUser.class).setup().get();
		((EditText) nu.findViewById(R.id.editText1)).setText("Ivana");
		nu.findViewById(R.id.newuser_iw_female).performClick();
		nu.findViewById(R.id.pic3).performClick();
		nu.findViewById(R.id.pic5).performClick();
		nu.findViewById(R.id.profil_rl_createnew).performClick();

		User u = Pomoc.korisnik("Ivana", 0);
		u.setPic(5);
		u.setMale(false);
		assertEquals(new UserHelper().userToString(u), Pomoc.procitaj("file.txt"));
		Intent profil = shadowOf(nu).getNextStartedActivity();
		assertEquals(Profil.class.getName(), profil.getComponent().getClassName());
		Robolectric.buildActivity(Profil.class, profil).setup();
		assertEquals("Ivana", ((KvizomanApplication) RuntimeEnvironment.getApplication()).getList().get(0).getNick());
	}

	@Test
	public void greskeUObrasciNistaNeSpremaju() throws Exception {
		NewUser nu = Robolectric.buildActivity(NewUser.class).setup().get();
		EditText nick = (EditText) nu.findViewById(R.id.editText1);
		nick.setText("Ivana");
		stvori(nu, "Niste odabrali profilnu sliku");
		nu.findViewById(R.id.pic2).performClick();
		stvori(nu, "Molim postavite spol");
		nu.findViewById(R.id.newuser_iw_male).performClick();
		nick.setText("Iva");
		stvori(nu, "Korisničko ime mora sadržavati minimalno 5 znakova");
		assertFalse(new File(nu.getFilesDir(), "file.txt").exists());
		assertNull(shadowOf(nu).getNextStartedActivity());

		nick.setText("Ivana");
		nu.findViewById(R.id.profil_rl_createnew).performClick();
		assertEquals(Profil.class.getName(), shadowOf(nu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void brisanjeProfilaNakonPotvrde() throws Exception {
		Pomoc.spremi(Pomoc.korisnik("Ivana", 120), Pomoc.korisnik("Marko", 40));
		Profil profil = Robolectric.buildActivity(Profil.class).setup().get();
		String prije = Pomoc.procitaj("file.txt");
		ViewGroup ikone = (ViewGroup) profil.findViewById(0 + 150 + 1400 + 1);

		ikone.getChildAt(1).performClick();
		odgovori(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(prije, Pomoc.procitaj("file.txt"));
		assertNull(shadowOf(profil).getNextStartedActivity());

		ikone.getChildAt(1).performClick();
		odgovori(AlertDialog.BUTTON_POSITIVE);
		assertEquals(new UserHelper().userToString(Pomoc.korisnik("Marko", 40)), Pomoc.procitaj("file.txt"));
		assertEquals(Profil.class.getName(), shadowOf(profil).getNextStartedActivity().getComponent().getClassName());
	}

	private static void stvori(NewUser nu, String poruka) {
		nu.findViewById(R.id.profil_rl_createnew).performClick();
		assertEquals(poruka, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private static void odgovori(int gumb) {
		AlertDialog dijalog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Jeste li sigurni da želite izbrisati ovaj profil", shadowOf(dijalog).getMessage().toString());
		dijalog.getButton(gumb).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
