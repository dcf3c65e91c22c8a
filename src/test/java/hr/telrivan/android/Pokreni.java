package hr.telrivan.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher would, on Robolectric, and prints the texts of the first screen.
 * Run it with: mvn -B test -Dtest=Pokreni
 */
@RunWith(RobolectricTestRunner.class)
public class Pokreni {
	@Test
	public void pokreni() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage("hr.telrivan.android");
		Class<? extends Activity> pocetni = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(pocetni, intent).setup().get();
		System.out.println("Pokrenut: " + activity.getClass().getName());
		ispisi(activity.getWindow().getDecorView());
	}

	private static void ispisi(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				ispisi(((ViewGroup) view).getChildAt(i));
	}
}
