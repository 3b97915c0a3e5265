/*
 * Mutable holder of five String properties with plain getters and setters and no validation.
 */
package obbenix.net.obbenix.mobile.data;

/**
 * Uses the same KODE_MK, NAMA_MK and KELAS names as EntriDataKrs, all as String.
 */
public class JadwalKuliah {
    /**
     * Every field starts null and stays null until its setter runs, so code reading a partly
     * filled object must handle null for any of the five.
     */
    String KELAS, KODE_MK, NAMA_MK, RUANG, DOSEN_HARI;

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

    public String getNAMA_MK() {
        return NAMA_MK;
    }

    public void setNAMA_MK(String NAMA_MK) {
        this.NAMA_MK = NAMA_MK;
    }

    public String getRUANG() {
        return RUANG;
    }

    public void setRUANG(String RUANG) {
        this.RUANG = RUANG;
    }

    public String getDOSEN_HARI() {
        return DOSEN_HARI;
    }

    public void setDOSEN_HARI(String DOSEN_HARI) {
        this.DOSEN_HARI = DOSEN_HARI;
    }
}
