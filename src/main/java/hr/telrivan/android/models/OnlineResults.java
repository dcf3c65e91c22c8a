package hr.telrivan.android.models;

/**
 * The server's answer after a round: the player's place in today's list and today's best players.
 */
public class OnlineResults {
	private int playerRank;
	/**
	 * Null if the JSON has no bestPlayers key; not sorted here, so the server's order is kept.
	 */
	private OnlinePlayer[] bestPlayers;

	public int getPlayerRank() {
		return playerRank;
	}

	public OnlinePlayer[] getBestPlayers() {
		return bestPlayers;
	}
}
