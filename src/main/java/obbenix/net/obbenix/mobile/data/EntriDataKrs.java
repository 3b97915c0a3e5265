/*
 * Mutable holder of eight String properties, each read and written through a plain getter and
 * setter with no checks or conversion.
 */
package obbenix.net.obbenix.mobile.data;

public class EntriDataKrs {
    /**
     * All values, SKS included, are kept as text, so any count or sum over SKS needs parsing
     * first; for example Integer.parseInt on a null SKS throws NumberFormatException, so callers
     * must handle unset or non-numeric values there.
     */
    String KODE_MK, NAMA_MK, SKS, KELAS, HARI_JAM, STATUS_MATKUL, HAPUS, ID_MK;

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

    public String getKELAS() {
        return KELAS;
    }

    public void setKELAS(String KELAS) {
        this.KELAS = KELAS;
    }

    public String getHARI_JAM() {
        return HARI_JAM;
    }

    public void setHARI_JAM(String HARI_JAM) {
        this.HARI_JAM = HARI_JAM;
    }

    public String getSTATUS_MATKUL() {
        return STATUS_MATKUL;
    }

    public void setSTATUS_MATKUL(String STATUS_MATKUL) {
        this.STATUS_MATKUL = STATUS_MATKUL;
    }

    public String getHAPUS() {
        return HAPUS;
    }

    public void setHAPUS(String HAPUS) {
        this.HAPUS = HAPUS;
    }

    public String getID_MK() {
        return ID_MK;
    }

    public void setID_MK(String ID_MK) {
        this.ID_MK = ID_MK;
    }
}
