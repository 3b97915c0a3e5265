/*
 * Mutable holder of nine String properties, each exposed through a plain getter and setter with no
 * validation or conversion.
 */
package obbenix.net.obbenix.mobile.data;

public class LihatKrs {
    /**
     * All nine fields start null; TOTAL_SKS and SKS are stored separately and nothing here derives
     * one from the other, so setting SKS leaves TOTAL_SKS unchanged, and numeric use of either
     * needs parsing first.
     */
    String KELAS, PRODI, TAHUN_SEMESTER, NAMA_MHS, NIM, TOTAL_SKS,
            KODE_MK, NAMA_MK, SKS;

    public String getKELAS() {
        return KELAS;
    }

    public void setKELAS(String KELAS) {
        this.KELAS = KELAS;
    }

    public String getNAMA_MHS() {
        return NAMA_MHS;
    }

    public void setNAMA_MHS(String NAMA_MHS) {
        this.NAMA_MHS = NAMA_MHS;
    }

    public String getTAHUN_SEMESTER() {
        return TAHUN_SEMESTER;
    }

    public void setTAHUN_SEMESTER(String TAHUN_SEMESTER) {
        this.TAHUN_SEMESTER = TAHUN_SEMESTER;
    }

    public String getNIM() {
        return NIM;
    }

    public void setNIM(String NIM) {
        this.NIM = NIM;
    }

    public String getPRODI() {
        return PRODI;
    }

    public void setPRODI(String PRODI) {
        this.PRODI = PRODI;
    }

    public String getTOTAL_SKS() {
        return TOTAL_SKS;
    }

    public void setTOTAL_SKS(String TOTAL_SKS) {
        this.TOTAL_SKS = TOTAL_SKS;
    }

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
}
