/*
 * Collects a question and four answers (one correct, three wrong) from text fields and submits
 * them in the background through Users.sendQues. The sending flag is set on the send tap and
 * cleared in onPostExecute, so only one submission runs at a time. A 200 result clears every
 * field. Any other result, including -1 when the call threw, is shown together with its code. Both
 * the on-screen back icon and the system back key return to MainMenu.
 */
package hr.telrivan.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hr.telrivan.android.R;
import hr.telrivan.android.api.Users;
import hr.telrivan.android.helper.ErrorHelper;

public class AddQuestion extends Activity implements OnClickListener {
	EditText questionInput, correctInput, wrongInput1, wrongInput2, wrongInput3;
	/**
	 * These are captured on the UI thread in send() before the task starts, so the background
	 * thread reads these strings and never touches the views.
	 */
	String ques, correct, wrongAnswer1, wrongAnswer2, wrongAnswer3;
	/**
	 * True from the send tap until onPostExecute finishes, for success and failure alike.
	 */
	boolean sending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_question);
		load();
	}

	private void load() {
		questionInput = (EditText) findViewById(R.id.editText1);
		correctInput = (EditText) findViewById(R.id.EditText01);
		wrongInput1 = (EditText) findViewById(R.id.EditText02);
		wrongInput2 = (EditText) findViewById(R.id.EditText03);
		wrongInput3 = (EditText) findViewById(R.id.EditText03x);
		ImageView back = (ImageView) findViewById(R.id.newuser_iw_back);
		RelativeLayout send = (RelativeLayout) findViewById(R.id.profil_rl_createnew);
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores taps while a submission is pending, so repeated taps cannot send the
				// same question twice.
				if (!sending) {
					sending = true;
					send();
				}
			}
		});
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	protected void send() {
		// Each value is trimmed, so input made only of spaces is sent as an empty string.
		ques = questionInput.getText().toString().trim();
		correct = correctInput.getText().toString().trim();
		wrongAnswer1 = wrongInput1.getText().toString().trim();
		wrongAnswer2 = wrongInput2.getText().toString().trim();
		wrongAnswer3 = wrongInput3.getText().toString().trim();

		new SendQUestion().execute();

	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Finishing keeps this screen out of the back stack. The transition override runs after finish
	 * so the slide-back animation applies.
	 */
	private void goBack() {
		Intent sologame = new Intent(this, MainMenu.class);
		startActivity(sologame);
		finish();
		overridePendingTransition(R.anim.slide2_back, R.anim.slide1_back);
	}

	private class SendQUestion extends AsyncTask<Object, Void, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			Integer integer = null;
			try {
				integer = Users.sendQues(ques, correct, wrongAnswer1,
						wrongAnswer2, wrongAnswer3);
			} catch (Exception e) {
				e.printStackTrace();
				// An exception becomes -1, which onPostExecute reports as an error code.
				integer = -1;
			}

			return integer;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 200) {
				ErrorHelper.showError(AddQuestion.this, "Hvala!");
				questionInput.setText("");
				correctInput.setText("");
				wrongInput1.setText("");
				wrongInput2.setText("");
				wrongInput3.setText("");

			} else {
				ErrorHelper.showError(AddQuestion.this, "Nepoznata greška! "
						+ result);
			}
			// Reset on both branches so the user can send again after a success or an error.
			sending = false;
		}
	}
}
