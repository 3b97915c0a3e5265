/*
 * Mutable pair of String properties, PERTEMUAN and STATUS, each with a plain getter and setter and
 * no checks.
 */
package obbenix.net.obbenix.mobile.data;

public class ProsesPresensi {
    String PERTEMUAN, STATUS;

    public String getPERTEMUAN() {
        return PERTEMUAN;
    }

    public void setPERTEMUAN(String PERTEMUAN) {
        this.PERTEMUAN = PERTEMUAN;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}
