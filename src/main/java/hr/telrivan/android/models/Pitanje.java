/*
 * Holds a pitanje string, one tocan string and three netocan strings, each read and written
 * through a plain getter and setter. Any field left unset reads as null.
 */
package hr.telrivan.android.models;

public class Pitanje {
    private String pitanje;
    private String tocan;
    /**
     * The three netocan fields are independent; nothing here keeps them distinct from tocan or
     * from each other.
     */
    private String netocan1;
    private String netocan2;
    private String netocan3;

    public String getPitanje() {
        return pitanje;
    }

    public void setPitanje(String pitanje) {
        this.pitanje = pitanje;
    }

    public String getTocan() {
        return tocan;
    }

    public void setTocan(String tocan) {
        this.tocan = tocan;
    }

    public String getNetocan1() {
        return netocan1;
    }

    public void setNetocan1(String netocan1) {
        this.netocan1 = netocan1;
    }

    public String getNetocan2() {
        return netocan2;
    }

    public void setNetocan2(String netocan2) {
        this.netocan2 = netocan2;
    }

    public String getNetocan3() {
        return netocan3;
    }

    public void setNetocan3(String netocan3) {
        this.netocan3 = netocan3;
    }
}
