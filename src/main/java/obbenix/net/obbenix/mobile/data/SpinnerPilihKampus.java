/*
 * Mutable holder of four String properties, LOGO, NAMA, LINK and MESSAGE, with plain getters and
 * setters.
 */
package obbenix.net.obbenix.mobile.data;

public class SpinnerPilihKampus {
    /**
     * Every value is stored exactly as given, with no format check, and stays null until its
     * setter runs.
     */
    String LOGO, NAMA, LINK, MESSAGE;

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public String getLINK() {
        return LINK;
    }

    public void setLINK(String LINK) {
        this.LINK = LINK;
    }

    public String getNAMA() {
        return NAMA;
    }

    public void setNAMA(String NAMA) {
        this.NAMA = NAMA;
    }

    public String getLOGO() {
        return LOGO;
    }

    public void setLOGO(String LOGO) {
        this.LOGO = LOGO;
    }
}
