/*
 * Mutable holder of four String properties with plain getters and setters.
 */
package obbenix.net.obbenix.mobile.data;

public class LihatKhs {
    /**
     * SKS and NILAI are both stored as text, so any total or average must parse them and handle
     * null or non-numeric values.
     */
    String KODE_MK, NAMA_MK, SKS, NILAI;

    public String getKODE_MK() {
        return KODE_MK;
    }

    public void setKODE_MK(String KODE_MK) {
        this.KODE_MK = KODE_MK;
    }

    public String getNAMA_MK() {
        return NAMA_MK;
    }

    public void setNAMA_MK(String NAMA_MK) {
        this.NAMA_MK = NAMA_MK;
    }

    public String getSKS() {
        return SKS;
    }

    public void setSKS(String SKS) {
        this.SKS = SKS;
    }

    public String getNILAI() {
        return NILAI;
    }

    public void setNILAI(String NILAI) {
        this.NILAI = NILAI;
    }
}
