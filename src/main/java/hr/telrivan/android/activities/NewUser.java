/*
 * Profile-creation screen where the user enters a nickname, picks a gender and one of 21 pictures,
 * and may add a name, last name and email. Tapping create runs check_error(). If that passes and
 * any optional field has text, RegisterUser first sends the nick, email and picture to the server,
 * and calls create_profil() only on status 200. Otherwise create_profil() runs at once.
 * create_profil() checks the fields again, turns a User into a string through UserHelper, writes
 * it to file.txt, and returns to Profil. The create button's listener is removed while a request
 * or check is in progress and put back when it fails.
 */
package hr.telrivan.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hr.telrivan.android.R;
import hr.telrivan.android.api.Users;
import hr.telrivan.android.helper.ErrorHelper;
import hr.telrivan.android.helper.ProfileImageHelper;
import hr.telrivan.android.helper.UserHelper;
import hr.telrivan.android.models.User;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class NewUser extends Activity implements OnClickListener {

	/**
	 * Set once any gender icon is tapped; check_error() refuses to continue until it is true.
	 */
	boolean first;
	boolean isOnline;
	ImageView male;
	ImageView female;
	/**
	 * Has meaning only once first is true, because it starts out false.
	 */
	boolean isMale;
	boolean isSelected;
	/**
	 * Index of the chosen picture, 1..21. It is valid only while isSelected is true.
	 */
	int pic_selected;
	RelativeLayout create;
	/**
	 * Trimmed nick and email. check_error(), create_profil() and RegisterUser.onPreExecute() each
	 * fill them, and the background register call reads them.
	 */
	String nickS;
	String emailS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_user);
		load();



	}

	private void load() {

		ImageView back = (ImageView) findViewById(R.id.newuser_iw_back);
		back.setOnClickListener(this);

		female = (ImageView) findViewById(R.id.newuser_iw_female);
		male = (ImageView) findViewById(R.id.newuser_iw_male);


		female.setOnClickListener(this);
		male.setOnClickListener(this);

		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Action_Man.ttf");

		TextView tw = (TextView) findViewById(R.id.newuser_title);
		tw.setTypeface(tf);


		// All 21 picture views share this activity as click listener. onClick maps each view id to
		// an index 1..21 for select().
		ImageView pic1 = (ImageView) findViewById(R.id.pic1);
		ImageView pic2 = (ImageView) findViewById(R.id.pic2);
		ImageView pic3 = (ImageView) findViewById(R.id.pic3);
		ImageView pic4 = (ImageView) findViewById(R.id.pic4);
		ImageView pic5 = (ImageView) findViewById(R.id.pic5);
		ImageView pic6 = (ImageView) findViewById(R.id.pic6);
		ImageView pic7 = (ImageView) findViewById(R.id.pic7);
		ImageView pic8 = (ImageView) findViewById(R.id.pic8);
		ImageView pic9 = (ImageView) findViewById(R.id.pic9);
		ImageView pic10 = (ImageView) findViewById(R.id.pic10);
		ImageView pic11 = (ImageView) findViewById(R.id.pic11);
		ImageView pic12 = (ImageView) findViewById(R.id.pic12);
		ImageView pic13 = (ImageView) findViewById(R.id.pic13);
		ImageView pic14 = (ImageView) findViewById(R.id.pic14);
		ImageView pic15 = (ImageView) findViewById(R.id.pic15);
		ImageView pic16 = (ImageView) findViewById(R.id.pic16);
		ImageView pic17 = (ImageView) findViewById(R.id.pic17);
		ImageView pic18 = (ImageView) findViewById(R.id.pic18);
		ImageView pic19 = (ImageView) findViewById(R.id.pic19);
		ImageView pic20 = (ImageView) findViewById(R.id.pic20);
		ImageView pic21 = (ImageView) findViewById(R.id.pic21);

		pic1.setOnClickListener(this);
		pic2.setOnClickListener(this);
		pic3.setOnClickListener(this);
		pic4.setOnClickListener(this);
		pic5.setOnClickListener(this);
		pic6.setOnClickListener(this);
		pic7.setOnClickListener(this);
		pic8.setOnClickListener(this);
		pic9.setOnClickListener(this);
		pic10.setOnClickListener(this);
		pic11.setOnClickListener(this);
		pic12.setOnClickListener(this);
		pic13.setOnClickListener(this);
		pic14.setOnClickListener(this);
		pic15.setOnClickListener(this);
		pic16.setOnClickListener(this);
		pic17.setOnClickListener(this);
		pic18.setOnClickListener(this);
		pic19.setOnClickListener(this);
		pic20.setOnClickListener(this);
		pic21.setOnClickListener(this);
		
		

		create = (RelativeLayout) findViewById(R.id.profil_rl_createnew);
		create.setOnClickListener(this);



	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newuser_iw_back:
			goBack();
			break;
		case R.id.profil_rl_createnew:
			// Clearing the listener stops double taps from starting a second registration. It is
			// restored here when the check fails, in RegisterUser.onPostExecute, or by
			// create_profil() on error.
			create.setOnClickListener(null);
			if (!check_error()) {
				if (isOnlineProfil()) {
					new RegisterUser().execute();
				}
				else create_profil();
			}
			else create.setOnClickListener(this);
			break;

		case R.id.newuser_iw_male:
			// Both branches call toMale(); first only records that some gender has been chosen.
			if (!first) {
				toMale();
				first = true;
			}
			else toMale();

			break;

		case R.id.newuser_iw_female:
			if (!first) {
				toFemale();
				first = true;
			}
			else toFemale();
			break;

		case R.id.pic1:
			select(1);
			break;
		case R.id.pic2:
			select(2);
			break;
		case R.id.pic3:
			select(3);
			break;
		case R.id.pic4:
			select(4);
			break;
		case R.id.pic5:
			select(5);
			break;
		case R.id.pic6:
			select(6);
			break;
		case R.id.pic7:
			select(7);
			break;
		case R.id.pic8:
			select(8);
			break;
		case R.id.pic9:
			select(9);
			break;
		case R.id.pic10:
			select(10);
			break;
		case R.id.pic11:
			select(11);
			break;
		case R.id.pic12:
			select(12);
			break;
		case R.id.pic13:
			select(13);
			break;
		case R.id.pic14:
			select(14);
			break;
		case R.id.pic15:
			select(15);
			break;
		case R.id.pic16:
			select(16);
			break;
		case R.id.pic17:
			select(17);
			break;
		case R.id.pic18:
			select(18);
			break;
		case R.id.pic19:
			select(19);
			break;
		case R.id.pic20:
			select(20);
			break;
		case R.id.pic21:
			select(21);
			break;

		default:
			break;
		}
	}



	/**
	 * True when any of email, name or last name has text other than spaces, which selects online
	 * registration.
	 */
	private boolean isOnlineProfil() {

		EditText email = (EditText) findViewById(R.id.EditText03);
		EditText name = (EditText) findViewById(R.id.EditText01);
		EditText lastname = (EditText) findViewById(R.id.EditText02);

		if (email.getText().toString().trim().length() > 0 || name.getText().toString().trim().length() > 0 
				|| lastname.getText().toString().trim().length() > 0) return true;
		return false;
	}

	/**
	 * Returns true at the first failed rule and shows one message for it. The rules, in order:
	 * nick is empty, nick is under 5 characters, no picture chosen, no gender chosen. Then, if any
	 * optional field has text, name, last name and email are all required, and the email must
	 * contain '@' and '.' and be at least 5 characters long. For example, "a@b." has both marks
	 * but is only 4 characters long, so it fails.
	 */
	private boolean check_error() {
		EditText nick = (EditText) findViewById(R.id.editText1);
		EditText name = (EditText) findViewById(R.id.EditText01);
		EditText lastname = (EditText) findViewById(R.id.EditText02);
		EditText email = (EditText) findViewById(R.id.EditText03);

		nickS = nick.getText().toString().trim();

		String nameS = name.getText().toString().trim();
		String lastnameS = lastname.getText().toString().trim();
		emailS = email.getText().toString().trim();
		boolean error = false;


		// Lengths are taken after trim(), so "  ab  " counts as 2 characters and fails the
		// 5-character rule.
		if (nickS.length() < 1) {
			ErrorHelper.showError(this, "Niste unijeli korisničko ime");
			error = true;
		}
		else if (nickS.length() < 5) {
			ErrorHelper.showError(this, "Korisničko ime mora sadržavati minimalno 5 znakova");
			error = true;
		} else if (!isSelected) {
			ErrorHelper.showError(this, "Niste odabrali profilnu sliku");
			error = true;
		} else if (!first) {
			ErrorHelper.showError(this, "Molim postavite spol");
			error = true;
		} else if (nameS.length() > 0 || lastnameS.length() > 0 || emailS.length() > 0) {

			if (nameS.length() < 1) {
				ErrorHelper.showError(this, "Niste unijeli Vaše ime");
				error = true;
			}
			else if (lastnameS.length() < 1) {
				ErrorHelper.showError(this, "Niste unijeli Vaše prezime");
				error = true;
			}
			else if (emailS.length() < 1) {
				ErrorHelper.showError(this, "Niste unijeli Vašu email adresu");
				error = true;
			}
			else if (!emailS.contains("@")) {
				ErrorHelper.showError(this, "Neispravna email adresa");
				error = true;
			}
			else if (!emailS.contains(".")) {
				ErrorHelper.showError(this, "Neispravna email adresa");
				error = true;
			}
			else if (emailS.length() < 5) {
				ErrorHelper.showError(this, "Neispravna email adresa");
				error = true;
			}
		}
		return error;
	}
	
	/**
	 * Reads and checks the fields again, because it is also reached from RegisterUser after the
	 * network call, when the fields may have changed. When error stays false, it builds the User,
	 * saves it and leaves the screen.
	 */
	private void create_profil() {

		EditText nick = (EditText) findViewById(R.id.editText1);
		EditText name = (EditText) findViewById(R.id.EditText01);
		EditText lastname = (EditText) findViewById(R.id.EditText02);
		EditText email = (EditText) findViewById(R.id.EditText03);

		
		nickS = nick.getText().toString().trim();

		String nameS = name.getText().toString().trim();
		String lastnameS = lastname.getText().toString().trim();
		emailS = email.getText().toString().trim();
		boolean error = false;

		new ErrorHelper();

		if (nickS.length() < 1) {
			ErrorHelper.showError(this, "Niste unijeli korisničko ime");
			error = true;
		}
		else if (nickS.length() < 5) {
			ErrorHelper.showError(this, "Korisničko ime mora sadržavati minimalno 5 znakova");
			error = true;
		} else if (!isSelected) {
			ErrorHelper.showError(this, "Niste odabrali profilnu sliku");
			error = true;
		} else if (!first) {
			ErrorHelper.showError(this, "Molim postavite spol");
			error = true;
		}

		if (nameS.length() > 0 || lastnameS.length() > 0 || emailS.length() > 0) {

			if (nameS.length() < 1) {
				ErrorHelper.showError(this, "Niste unijeli Vaše ime");
				error = true;
			}
			else if (lastnameS.length() < 1) {
				ErrorHelper.showError(this, "Niste unijeli Vaše prezime");
				error = true;
			}
			else if (emailS.length() < 1) {
				ErrorHelper.showError(this, "Niste unijeli Vašu email adresu");
			}
			else if (!emailS.contains("@")) {
				ErrorHelper.showError(this, "Neispravna email adresa");
				error = true;
			}
			else if (!emailS.contains(".")) {
				ErrorHelper.showError(this, "Neispravna email adresa");
				error = true;
			}
			else if (emailS.length() < 5) {
				ErrorHelper.showError(this, "Neispravna email adresa");
				error = true;
			}
		}


		if (!error) {
			
			User user = new User();
			user.setNick(nickS);
			user.setMale(isMale);
			user.setPic(pic_selected);
			// A non-empty email alone decides whether the profile is marked online and whether
			// name, last name and email are stored.
			if (emailS.length() > 0) {
				user.setOnline(true);
				user.setName(nameS);
				user.setLastname(lastnameS);
				user.setEmail(emailS);
			}
			else {
				user.setOnline(false);
			}
			
			UserHelper uh = new UserHelper();
			
			String strText = uh.userToString(user);
			
			writeToFile(strText);
			
			goBack();

		}
		else create.setOnClickListener(this);

	}


	private void writeToFile(String data) {

		new ErrorHelper();

		try {
			// 32768 is Context.MODE_APPEND, so the data is added to the end of any existing
			// file.txt rather than replacing it.
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("file.txt", 32768));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		}
		catch (IOException e) {
			e.printStackTrace();
			// On a write failure the message is shown, but create_profil() still calls goBack()
			// afterwards.
			ErrorHelper.showError(this, "Error");
		} 
	}

	/**
	 * Highlights picture k with a dark gray background. If a picture was already chosen, its
	 * background goes transparent first. ProfileImageHelper.getId turns the 1-based index into the
	 * view id.
	 */
	private void select(int k) {



		if (!isSelected) {
			ProfileImageHelper ph = new ProfileImageHelper();
			int id_of_pic = ph.getId(k);
			final ImageView iw = (ImageView) findViewById(id_of_pic);
			iw.setBackgroundColor(Color.DKGRAY);
			pic_selected = k;
			isSelected = true;
		}

		else {
			isSelected = true;
			ProfileImageHelper ph = new ProfileImageHelper();
			int id_of_pic = ph.getId(pic_selected);
			ImageView iw = (ImageView) findViewById(id_of_pic);
			iw.setBackgroundColor(Color.TRANSPARENT);
			
			id_of_pic = ph.getId(k);
			final ImageView iw2 = (ImageView) findViewById(id_of_pic);
			iw2.setBackgroundColor(Color.DKGRAY);
			pic_selected = k;
			
		}


	}

	/**
	 * Sets isMale and swaps in the selected male icon and the plain female icon; toFemale does the
	 * reverse.
	 */
	private void toMale() {
		isMale = true;
		male.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.male_sel));
		female.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.female));
	}

	private void toFemale() {
		isMale = false;
		male.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.male));
		female.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.female_sel));

	}

	/**
	 * Returns to Profil with the slide-back animation and closes this screen.
	 */
	private void goBack() {
		Intent newuser = new Intent(this, Profil.class);
		startActivity(newuser);
		finish();
		overridePendingTransition(R.anim.slide2_back, R.anim.slide1_back);
	}
	
	/**
	 * onPreExecute runs on the UI thread: it shows the progress bar and refreshes nickS and
	 * emailS. doInBackground calls Users.register off the UI thread. onPostExecute turns the
	 * status into an action: 200 calls create_profil(), 409 shows the "already exists" message,
	 * and anything else shows a generic error. The create listener is restored in every case.
	 */
	private class RegisterUser extends AsyncTask<Object, Void, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			// Stays -1 if register throws, which sends the result to the generic error branch.
			int kod  = -1;
			try {
				kod = Users.register(nickS, emailS, pic_selected);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return kod;
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(View.VISIBLE);

			EditText nick = (EditText) findViewById(R.id.editText1);
			EditText email = (EditText) findViewById(R.id.EditText03);

			nickS = nick.getText().toString().trim();
			emailS = email.getText().toString().trim();
		}


		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			System.out.println(""+result);
			if (result==200)  create_profil() ;
			else if (result==409) ErrorHelper.showError(NewUser.this, "Korisničko ime ili email već postojeu na serveru");
			else ErrorHelper.showError(NewUser.this, "Nepoznatna greška");
			create.setOnClickListener(NewUser.this);
			
			
		}
		
		
	}
	
}
