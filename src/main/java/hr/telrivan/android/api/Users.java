package hr.telrivan.android.api;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class Users extends ApiBase {
	public static int register(String nick, String pin, int pic) throws Exception
    {
		// The returned id comes straight from the server call, and no value is checked or rejected
		// at this point.
		int id = jsonWithPostRegister(nick, pin, pic);
        return id;
     }
	
	public static int login(String nick, String pin, int version) throws Exception
    {
		// The version is passed along with the credentials, so the server can refuse a login based
		// on the client version.
		int id = jsonWithPostLogin(nick, pin, version);
        return id;
     }

	public static int sendQues(String neo, String stare, String pret, String recimo, String ak) throws ClientProtocolException, IOException
    {
		// Only the two checked I/O exceptions can escape here, unlike the other calls, which
		// declare Exception.
		int a = jsonWithPostSendQues(neo, stare, pret, recimo, ak);
        return a;
     }
}
