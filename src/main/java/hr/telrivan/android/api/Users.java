package hr.telrivan.android.api;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class Users extends ApiBase {
	public static int register(String nick, String pin, int pic) throws Exception
    {
		// The returned status code comes straight from the server call, and no value is checked or
		// rejected at this point.
        return jsonWithPostRegister(nick, pin, pic);
     }
	
	public static int login(String nick, String pin, int version) throws Exception
    {
		// The version is passed along with the credentials, so the server can refuse a login based
		// on the client version.
        return jsonWithPostLogin(nick, pin, version);
     }

	public static int sendQues(String question, String correct, String wrong1, String wrong2, String wrong3) throws ClientProtocolException, IOException
    {
		// Only the two checked I/O exceptions can escape here, unlike the other calls, which
		// declare Exception.
        return jsonWithPostSendQues(question, correct, wrong1, wrong2, wrong3);
     }
}
