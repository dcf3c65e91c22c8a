package hr.telrivan.android.models;

/**
 * One entry of the local ranking: a player's name and the points of one game.
 */
public class Rang {
	/**
	 * ime stays null and bodovi 0 until their setters run.
	 */
	private String ime;
	private int bodovi;

	public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	public int getBodovi() {
		return bodovi;
	}

	public void setBodovi(int bodovi) {
		this.bodovi = bodovi;
	}
}
