/*
 * Holds state shared across activities in the single Application instance: the active user, lists
 * of User, Rang and MultiUser objects, and two int values, br_pit and soundStatus. Each one is
 * exposed through a plain getter and setter with no validation.
 */
package hr.telrivan.android.activities;

import android.app.Application;

import hr.telrivan.android.models.MultiUser;
import hr.telrivan.android.models.Rang;
import hr.telrivan.android.models.User;

import java.util.List;

public class KvizomanApplication extends Application {

	/**
	 * Stays null until a caller sets it.
	 */
	User activeUser;
	/**
	 * The list setters store the reference they are given, so every caller shares and can change
	 * the same list.
	 */
	List<User> list;
	List<Rang> rangoviX;
	/**
	 * Both int fields read 0 until a setter is called.
	 */
	int br_pit;
	List<MultiUser> igraci;
	int soundStatus;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public int getSoundStatus() {
		return soundStatus;
	}

	public void setSoundStatus(int soundStatus) {
		this.soundStatus = soundStatus;
	}

	public List<MultiUser> getIgraci() {
		return igraci;
	}

	public void setIgraci(List<MultiUser> igraci) {
		this.igraci = igraci;
	}

	public int getBr_pit() {
		return br_pit;
	}

	public void setBr_pit(int br_pit) {
		this.br_pit = br_pit;
	}

	public List<Rang> getRangoviX() {
		return rangoviX;
	}

	public void setRangoviX(List<Rang> rangoviX) {
		this.rangoviX = rangoviX;
	}

	public List<User> getList() {
		return list;
	}

	public void setList(List<User> list) {
		this.list = list;
	}

	public User getActiveUser() {
		return activeUser;
	}

	public void setActiveUser(User activeUser) {
		this.activeUser = activeUser;
	}

}
