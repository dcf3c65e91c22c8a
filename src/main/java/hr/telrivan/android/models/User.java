package hr.telrivan.android.models;

/**
 * Mutable user record with four identity strings, a pic int and several int counters, most of them
 * paired with a _temp twin. It also holds a long time_played and three booleans. All fields sit
 * behind plain getters and setters with no validation. No field updates another: nothing here
 * copies, adds or resets a base value from its _temp twin, so any code that keeps them in step
 * must do it itself. Unset numbers read as 0, booleans as false and strings as null.
 */
public class User {
    private String nick, name, lastname, email;
    /**
     * Five of the _temp fields pair with sum_pit, najbrzi, najdulji, sum_tocnih and bodovi;
     * pos_temp has no base counterpart in this class.
     */
    private int pos_temp, pic, sum_pit, najbrzi, najdulji, sum_tocnih, bodovi, najbrzi_temp, najdulji_temp, sum_pit_temp, sum_tocnih_temp, bodovi_temp;
    private long time_played;
    /**
     * For these booleans the getters keep the is prefix while the setters drop it:
     * isOnline/setOnline, isMale/setMale and isNajbrzi/setNajbrzi.
     */
    private boolean isOnline, isMale, isNajbrzi;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isMale() {
        return isMale;
    }

    public void setMale(boolean isMale) {
        this.isMale = isMale;
    }

    public int getNajbrzi_temp() {
        return najbrzi_temp;
    }

    public void setNajbrzi_temp(int najbrzi_temp) {
        this.najbrzi_temp = najbrzi_temp;
    }

    public int getNajdulji_temp() {
        return najdulji_temp;
    }

    public void setNajdulji_temp(int najdulji_temp) {
        this.najdulji_temp = najdulji_temp;
    }

    public int getSum_pit_temp() {
        return sum_pit_temp;
    }

    public void setSum_pit_temp(int sum_pit_temp) {
        this.sum_pit_temp = sum_pit_temp;
    }

    public int getSum_tocnih_temp() {
        return sum_tocnih_temp;
    }

    public void setSum_tocnih_temp(int sum_tocnih_temp) {
        this.sum_tocnih_temp = sum_tocnih_temp;
    }

    public boolean isNajbrzi() {
        return isNajbrzi;
    }

    /**
     * setNajbrzi is overloaded. The boolean version writes isNajbrzi and the int version below
     * writes najbrzi, so passing true or 1 changes different fields.
     */
    public void setNajbrzi(boolean isNajbrzi) {
        this.isNajbrzi = isNajbrzi;
    }

    public int getSum_pit() {
        return sum_pit;
    }

    public void setSum_pit(int sum_pit) {
        this.sum_pit = sum_pit;
    }

    /**
     * Returns the int field only; the boolean flag with the same base name is read through
     * isNajbrzi.
     */
    public int getNajbrzi() {
        return najbrzi;
    }

    public void setNajbrzi(int najbrzi) {
        this.najbrzi = najbrzi;
    }

    public int getNajdulji() {
        return najdulji;
    }

    public void setNajdulji(int najdulji) {
        this.najdulji = najdulji;
    }

    public int getSum_tocnih() {
        return sum_tocnih;
    }

    public void setSum_tocnih(int sum_tocnih) {
        this.sum_tocnih = sum_tocnih;
    }

    public int getBodovi() {
        return bodovi;
    }

    public void setBodovi(int bodovi) {
        this.bodovi = bodovi;
    }

    public int getBodovi_temp() {
        return bodovi_temp;
    }

    public void setBodovi_temp(int bodovi_temp) {
        this.bodovi_temp = bodovi_temp;
    }

    /**
     * time_played is the only long among the numeric fields, and the class assigns it no unit.
     */
    public long getTime_played() {
        return time_played;
    }

    public void setTime_played(long time_played) {
        this.time_played = time_played;
    }

    /**
     * pos_temp is stored as set, with no range check against any list size.
     */
    public int getPos_temp() {
        return pos_temp;
    }

    public void setPos_temp(int pos_temp) {
        this.pos_temp = pos_temp;
    }
}
