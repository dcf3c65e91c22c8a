package hr.telrivan.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import hr.telrivan.android.api.ApiBase;
import hr.telrivan.android.helper.UserHelper;
import hr.telrivan.server.KvizomanServer;
import hr.telrivan.android.models.User;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: saved users, the device's sounds, and waiting for background work. */
public class Pomoc {
	/** The device here has no audio decoder: every sound is known to last a second. */
	public static void zvukovi() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
	}

	/**
	 * Starts the server's stand-in on a free loopback port and points the app at it. The caller may
	 * change its settings. Server and app read the sandbox's clock where the test instruments their
	 * packages: @Config(instrumentedPackages = "hr.telrivan.").
	 */
	public static KvizomanServer posluzitelj() {
		KvizomanServer server = new KvizomanServer(0).start();
		ApiBase.SERVER_URL = "http://127.0.0.1:" + server.getPort() + "/";
		return server;
	}

	public static User korisnik(String nick, int bodovi) {
		User u = new User();
		u.setNick(nick);
		u.setPic(3);
		u.setMale(true);
		u.setBodovi(bodovi);
		return u;
	}

	/** Appends the users to file.txt as the app writes them. */
	public static void spremi(User... korisnici) throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		OutputStreamWriter out = new OutputStreamWriter(context.openFileOutput("file.txt", Context.MODE_APPEND));
		for (User u : korisnici)
			out.write(new UserHelper().userToString(u));
		out.close();
	}

	public static String procitaj(String datoteka) throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		return new String(context.openFileInput(datoteka).readAllBytes(), "UTF-8");
	}

	/** Runs the main looper until the condition holds, letting background tasks finish meanwhile. */
	public static void cekaj(Callable<Boolean> uvjet) throws Exception {
		for (int i = 0; i < 500 && !uvjet.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("nije se dočekalo", uvjet.call());
	}

	/** The message of the latest dialog, or "" when none was shown. */
	public static String poruka() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	public static String tekst(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The view and every view below it. */
	public static List<View> pogledi(View v) {
		List<View> svi = new ArrayList<View>(Arrays.asList(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				svi.addAll(pogledi(((ViewGroup) v).getChildAt(i)));
		return svi;
	}
}
