/*
 * Opens the question bank and reads every number from 0 to 930. Each question's text must be
 * unique, and it must have four different, non-empty answers. Number 931 must give a question
 * whose text is null.
 */
package hr.telrivan.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import hr.telrivan.android.helper.Pitanja;
import hr.telrivan.android.models.Pitanje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PitanjaTest {
	/** The games ask for numbers 1..930 and daj counts from 0, so the bank needs rows 0..930. */
	@Test
	public void bazaImaSvaPitanjaSCetiriRazlicitaOdgovora() {
		Pitanja p = new Pitanja(RuntimeEnvironment.getApplication());
		p.open();
		Set<String> tekstovi = new HashSet<String>();
		// Both ends are included, so 931 rows are checked.
		for (int n = 0; n <= 930; n++) {
			Pitanje pitanje = p.daj(n);
			// HashSet.add returns false for text it already holds, and the message then names the
			// repeated number.
			assertTrue("pitanje " + n + " se ponavlja", tekstovi.add(pitanje.getPitanje()));
			// A set of the four answers has size 4 only if no two of them are equal.
			Set<String> odgovori = new HashSet<String>(Arrays.asList(pitanje.getTocan(), pitanje.getNetocan1(), pitanje.getNetocan2(), pitanje.getNetocan3()));
			assertEquals("odgovori pitanja " + n, 4, odgovori.size());
			assertFalse(odgovori.contains(""));
		}
		// One past the last row gives a question with a null text, not an exception.
		assertNull(p.daj(931).getPitanje());
		p.close();
	}
}
