/*
 * Writes a Rang as "name/points/" plus a newline and reads such a line back.
 */
package hr.telrivan.android.helper;

import hr.telrivan.android.models.Rang;

public class RangoviHelper {
	public String rangToString(Rang r) {
		String rangS;
		rangS = r.getIme() + "/" + r.getBodovi() + "/\n"; 
		
		return rangS;
	}

	
	public Rang stringToRang(String s) {
		Rang r = new Rang();
		
		r.setIme(s.substring(0, s.indexOf("/")));
		s = s.substring(s.indexOf("/")+1, s.length());
		// With the name removed, the points run up to the next slash.
		r.setBodovi(Integer.parseInt(s.substring(0, s.indexOf("/"))));
		
		return r;
	}
}
