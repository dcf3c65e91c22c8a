/*
 * Turns server replies into model objects: each static method gets a JSON string from an inherited
 * request helper and parses it with a newly built Gson into Game, OnlineResults or
 * RangListResults. Nothing is kept between calls, and any exception from the request or the parse
 * goes to the caller.
 */
package hr.telrivan.android.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hr.telrivan.android.models.Game;
import hr.telrivan.android.models.OnlineResults;
import hr.telrivan.android.models.RangListResults;

public class GameData extends ApiBase {
	/**
	 * Posts the player's points and avatar id, then reads the reply as the same Game type that
	 * getGameDetails returns.
	 */
	public static Game sendGameDetails(String username, int pointNum, int picAwatarId) throws Exception
    {
		String jsonResponse = jsonPostSendResults(username, pointNum, picAwatarId);
        
    	GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        
        return gson.fromJson(jsonResponse, Game.class);
     }

	public static OnlineResults getGameResults(String username) throws Exception
    {
		String jsonResponse = jsonPostGetResults(username);

		GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        
        return gson.fromJson(jsonResponse, OnlineResults.class);
     }

	public static RangListResults getRangList() throws Exception
    {
		String jsonResponse = jsonWithGetRangList();
    	
    	GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        
        return gson.fromJson(jsonResponse, RangListResults.class);
     }

	public static Game getGameDetails() throws Exception
    {
		String jsonResponse = jsonWithGetGameDetails();
        
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        
        return gson.fromJson(jsonResponse, Game.class);
     }
}
