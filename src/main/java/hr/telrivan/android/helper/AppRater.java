package hr.telrivan.android.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the game; one button opens the game's page in the store, the other
 * closes the dialog.
 */
public class AppRater {
	private static final String APP_PNAME = "hr.telrivan.android";

	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Ocijenite KvizoMan")
				.setMessage("Ako Vam se sviđa KvizoMan, odvojite trenutak i ocijenite ga. Hvala!")
				.setPositiveButton("Ocijeni", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The activity is started from the context passed to showRateDialog, the
						// same context the dialog was built with.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
					}
				})
				.setNegativeButton("Ne, hvala", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
