/*
 * Mutable pair of String properties, NAMA and VALUE, each with a plain getter and setter.
 */
package obbenix.net.obbenix.mobile.data;

public class SpinnerMatkul {
    String NAMA, VALUE;

    public String getVALUE() {
        return VALUE;
    }

    public void setVALUE(String VALUE) {
        this.VALUE = VALUE;
    }

    public String getNAMA() {
        return NAMA;
    }

    public void setNAMA(String NAMA) {
        this.NAMA = NAMA;
    }
}
