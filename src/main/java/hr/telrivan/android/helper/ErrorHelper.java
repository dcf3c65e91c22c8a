package hr.telrivan.android.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a message in a dialog with one button that closes it.
 */
public class ErrorHelper {
	/**
	 * poruka is shown as given. The context must be able to show a window, e.g. a running
	 * Activity.
	 */
	public static void showError(Context context, String poruka) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(poruka).setPositiveButton("U redu", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
}
