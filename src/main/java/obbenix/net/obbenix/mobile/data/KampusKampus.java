/*
 * Mutable pair of String properties, NAMA and ID, each with a plain getter and setter.
 */
package obbenix.net.obbenix.mobile.data;

public class KampusKampus {
    String NAMA, ID;

    public String getNAMA() {
        return NAMA;
    }

    public void setNAMA(String NAMA) {
        this.NAMA = NAMA;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
