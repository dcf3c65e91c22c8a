/*
 * Writes a User as a slash-separated line and parses it back: ten fields always, then name, last
 * name and email only for an online user. stringToUser reads the fields in the order userToString
 * writes them, so both must change together.
 */
package hr.telrivan.android.helper;

import hr.telrivan.android.models.User;

public class UserHelper {
	public String userToString(User u) {
		String userS;
		
		if (u.isOnline())
			userS = u.getNick() + "/" + u.getPic() + "/" + u.isMale() + "/" + u.getSum_tocnih() + "/" + u.getSum_pit() + "/" + u.getNajbrzi() + "/" + u.getNajdulji() + "/" + u.getBodovi() + "/" + u.getTime_played() + "/" + u.isOnline() + "/" + u.getName() + "/" + u.getLastname() + "/" + u.getEmail() + "/\n";
		else 
			userS = u.getNick() + "/" + u.getPic() + "/" + u.isMale() + "/" + u.getSum_tocnih() + "/" + u.getSum_pit() + "/" + u.getNajbrzi() + "/" + u.getNajdulji() + "/" + u.getBodovi() + "/" + u.getTime_played() + "/" + u.isOnline() + "/\n";
		
		return userS;
	}

	
	public User stringToUser(String s) {
		User u = new User();
		
		// Each field is the text before the first slash, and then that field and its slash are cut
		// from the front of s; a missing slash makes indexOf return -1 and substring throw.
		u.setNick(s.substring(0, s.indexOf("/")));
		s = s.substring(s.indexOf("/")+1, s.length());
		u.setPic(Integer.parseInt(s.substring(0, s.indexOf("/"))));
		s = s.substring(s.indexOf("/")+1, s.length());
		
		// Any text other than "true" sets male to false.
		if (s.substring(0, s.indexOf("/")).equals("true"))
			u.setMale(true);
		else
			u.setMale(false);
		s = s.substring(s.indexOf("/")+1, s.length());
		u.setSum_tocnih(Integer.parseInt(s.substring(0, s.indexOf("/"))));
		s = s.substring(s.indexOf("/")+1, s.length());
		u.setSum_pit(Integer.parseInt(s.substring(0, s.indexOf("/"))));
		s = s.substring(s.indexOf("/")+1, s.length());
		u.setNajbrzi(Integer.parseInt(s.substring(0, s.indexOf("/"))));
		s = s.substring(s.indexOf("/")+1, s.length());
		u.setNajdulji(Integer.parseInt(s.substring(0, s.indexOf("/"))));
		s = s.substring(s.indexOf("/")+1, s.length());
		u.setBodovi(Integer.parseInt(s.substring(0, s.indexOf("/"))));
		s = s.substring(s.indexOf("/")+1, s.length());
		// Time played is read as a long.
		u.setTime_played(Long.parseLong(s.substring(0, s.indexOf("/"))));
		s = s.substring(s.indexOf("/")+1, s.length());
		
		// The online flag decides whether three more fields follow, matching the two branches of
		// userToString.
		if (s.substring(0, s.indexOf("/")).equals("true")) {
			u.setOnline(true);
			s = s.substring(s.indexOf("/")+1, s.length());
			u.setName(s.substring(0, s.indexOf("/")));
			s = s.substring(s.indexOf("/")+1, s.length());
			u.setLastname(s.substring(0, s.indexOf("/")));
			s = s.substring(s.indexOf("/")+1, s.length());
			u.setEmail(s.substring(0, s.indexOf("/")));
		}
		else
			u.setOnline(false);
		
		return u;
	}
}
