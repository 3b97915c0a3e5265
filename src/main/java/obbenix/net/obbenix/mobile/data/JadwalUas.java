/*
 * Mutable holder of six String properties, read and written only through plain getters and
 * setters.
 */
package obbenix.net.obbenix.mobile.data;

public class JadwalUas {
    /**
     * TANGGAL is held as text, not a date type, so sorting or comparing by it works character by
     * character unless parsed first; for example "9" compares greater than "10".
     */
    String KODE_MK, NAMA_MATAKULIAH, TANGGAL, KELAS, DOSEN_JAM, RUANG;

    public String getKELAS() {
        return KELAS;
    }

    public void setKELAS(String KELAS) {
        this.KELAS = KELAS;
    }

    public String getKODE_MK() {
        return KODE_MK;
    }

    public void setKODE_MK(String KODE_MK) {
        this.KODE_MK = KODE_MK;
    }

    public String getNAMA_MATAKULIAH() {
        return NAMA_MATAKULIAH;
    }

    public void setNAMA_MATAKULIAH(String NAMA_MATAKULIAH) {
        this.NAMA_MATAKULIAH = NAMA_MATAKULIAH;
    }

    public String getTANGGAL() {
        return TANGGAL;
    }

    public void setTANGGAL(String TANGGAL) {
        this.TANGGAL = TANGGAL;
    }

    public String getRUANG() {
        return RUANG;
    }

    public void setRUANG(String RUANG) {
        this.RUANG = RUANG;
    }

    public String getDOSEN_JAM() {
        return DOSEN_JAM;
    }

    public void setDOSEN_JAM(String DOSEN_JAM) {
        this.DOSEN_JAM = DOSEN_JAM;
    }
}
