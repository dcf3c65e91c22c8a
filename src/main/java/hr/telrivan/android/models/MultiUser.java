/*
 * Per-player record with a name and six int fields, each read and written through a plain getter
 * and setter. There is no validation and no derived value; unset ints read as 0 and the name reads
 * as null.
 */
package hr.telrivan.android.models;

public class MultiUser {
    private String name;
    /**
     * The six ints share one declaration but are independent values; no setter constrains or
     * updates another field.
     */
    private int pic, niz, bodovi, todg, odg, najbrzi;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public int getNiz() {
        return niz;
    }

    public void setNiz(int niz) {
        this.niz = niz;
    }

    public int getBodovi() {
        return bodovi;
    }

    public void setBodovi(int bodovi) {
        this.bodovi = bodovi;
    }

    public int getTodg() {
        return todg;
    }

    public void setTodg(int todg) {
        this.todg = todg;
    }

    public int getOdg() {
        return odg;
    }

    public void setOdg(int odg) {
        this.odg = odg;
    }

    public int getNajbrzi() {
        return najbrzi;
    }

    public void setNajbrzi(int najbrzi) {
        this.najbrzi = najbrzi;
    }
}
