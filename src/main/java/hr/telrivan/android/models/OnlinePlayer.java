package hr.telrivan.android.models;

/**
 * One player of an online ranking as the game's server sends it; Gson fills the fields by name.
 */
public class OnlinePlayer {
	/**
	 * A renamed field is no longer filled; a missing key leaves null or 0.
	 */
	private String username;
	private int points;
	private int pictureId;

	public String getUsername() {
		return username;
	}

	public int getPoints() {
		return points;
	}

	public int getPictureId() {
		return pictureId;
	}
}
