package obbenix.net.obbenix.mobile.data;

/**
 * Uses the same KODE_MK, NAMA_MK and SKS names as EntriDataKrs and LihatKhs, all as String.
 */
public class JadwalKuliah {
    /**
     * SKS is kept as text and may be null, so parse it before any arithmetic.
     */
    String RUANG, KODE_MK, NAMA_MK, SKS, DOSEN_HARI;

    public String getRUANG() {
        return RUANG;
    }

    public void setRUANG(String RUANG) {
        this.RUANG = RUANG;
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

    public String getDOSEN_HARI() {
        return DOSEN_HARI;
    }

    public void setDOSEN_HARI(String DOSEN_HARI) {
        this.DOSEN_HARI = DOSEN_HARI;
    }
}
