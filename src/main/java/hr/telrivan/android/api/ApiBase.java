/*
 * Every request goes to SERVER_URL plus a path, through a new DefaultHttpClient made for that one
 * call, so no cookies or connections carry over between calls. The register, login and question
 * calls build a form POST with post() and keep only the status code through status(). The results
 * and rank calls also POST, but return the body through body(). The ranklist and game calls are
 * GETs with no parameters.
 */
package hr.telrivan.android.api;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * HTTP client of the game's server: form-encoded POSTs, GET where nothing is sent. The int calls
 * give the HTTP status code, the others the response body (JSON).
 */
public class ApiBase {
	/** The server's address; a run or a test points it at the server it started. */
	public static String SERVER_URL = "http://localhost:8080/";

	protected static int jsonWithPostRegister(String nick, String pin, int pic) throws ClientProtocolException, IOException {
		// The picture number and the version are sent as text, for example pic 5 becomes the form
		// value "5".
		return status(post("register", "nick", nick, "pin", pin, "pic", "" + pic));
	}

	protected static int jsonWithPostLogin(String nick, String pin, int version) throws ClientProtocolException, IOException {
		return status(post("login", "nick", nick, "pin", pin, "version", "" + version));
	}

	protected static int jsonWithPostSendQues(String question, String correct, String wrong1, String wrong2, String wrong3) throws ClientProtocolException, IOException {
		return status(post("question", "question", question, "correct", correct, "wrong1", wrong1, "wrong2", wrong2, "wrong3", wrong3));
	}

	/**
	 * The reply body is returned as it arrives, with no parsing, for the caller to turn into JSON
	 * objects.
	 */
	protected static String jsonPostSendResults(String username, int points, int picture) throws ClientProtocolException, IOException {
		return body(post("results", "username", username, "points", "" + points, "picture", "" + picture));
	}

	protected static String jsonPostGetResults(String username) throws ClientProtocolException, IOException {
		return body(post("rank", "username", username));
	}

	protected static String jsonWithGetRangList() throws ClientProtocolException, IOException {
		return body(new HttpGet(SERVER_URL + "ranklist"));
	}

	protected static String jsonWithGetGameDetails() throws ClientProtocolException, IOException {
		return body(new HttpGet(SERVER_URL + "game"));
	}

	/**
	 * params must alternate name and value, so their count must be even: an odd count makes
	 * params[i + 1] throw ArrayIndexOutOfBoundsException. For example, post("rank", "username",
	 * "Ivana") gives the single pair username=Ivana.
	 */
	private static HttpPost post(String path, String... params) throws IOException {
		HttpPost post = new HttpPost(SERVER_URL + path);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (int i = 0; i < params.length; i += 2) {
			pairs.add(new BasicNameValuePair(params[i], params[i + 1]));
		}
		// The values are percent-encoded as UTF-8 bytes, so letters such as č or đ in nicks and
		// questions reach the server intact.
		post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		return post;
	}

	/** The response's status code; its body is read so the connection is released. */
	private static int status(HttpUriRequest request) throws ClientProtocolException, IOException {
		// The exceptions from execute pass straight to the caller, since nothing here catches
		// them.
		HttpResponse response = new DefaultHttpClient().execute(request);
		EntityUtils.consume(response.getEntity());
		return response.getStatusLine().getStatusCode();
	}

	private static String body(HttpUriRequest request) throws ClientProtocolException, IOException {
		HttpResponse response = new DefaultHttpClient().execute(request);
		// The status code is not checked here, so the body of an error reply is returned just as a
		// normal body would be.
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
