package hr.telrivan.android;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import hr.telrivan.android.activities.Profil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfilTest {
	@Test
	public void prikazujeSpremljeneKorisnikeIPaliGasiZvuk() throws Exception {
		Pomoc.spremi(Pomoc.korisnik("Ivana", 120), Pomoc.korisnik("Marko", 40));
		Profil profil = Robolectric.buildActivity(Profil.class).setup().get();

		List<String> tekstovi = new ArrayList<String>();
		for (View v : Pomoc.pogledi(profil.findViewById(R.id.profil_rl_users)))
			if (v instanceof TextView)
				tekstovi.add(((TextView) v).getText().toString());
		assertTrue(tekstovi.contains("Ivana"));
		assertTrue(tekstovi.contains("Marko"));

		ImageView zvuk = (ImageView) profil.findViewById(R.id.sound);
		zvuk.performClick();
		assertEquals(R.drawable.sound_off, shadowOf(zvuk.getDrawable()).getCreatedFromResId());
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(profil).getInt("SOUND", 1));
	}
}
