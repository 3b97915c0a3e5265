/*
 * Mutable holder of thirteen String properties, each read and written through a plain getter and
 * setter with no validation.
 */
package obbenix.net.obbenix.mobile.data;

public class TambahKRS {
    /**
     * PESERTA and MAKSIMAL are both text, so comparing them needs numeric parsing first; compared
     * as strings, "9" is greater than "10", and nothing here checks one against the other.
     */
    String KODE_MK, NAMA_MK, KELAS, RUANG, SKS, SEMESTER,
            WAJIB_PILIHAN, PRASYARAT, PESERTA, MAKSIMAL, HARI, ID_MK, STATUS_PILIH;

    /**
     * ID_MK and KODE_MK are stored independently; setting one never changes the other.
     */
    public String getID_MK() {
        return ID_MK;
    }

    public void setID_MK(String ID_MK) {
        this.ID_MK = ID_MK;
    }

    /**
     * STATUS_PILIH is a free String with no fixed set of values enforced here, so any value passed
     * to the setter is kept as is.
     */
    public String getSTATUS_PILIH() {
        return STATUS_PILIH;
    }

    public void setSTATUS_PILIH(String STATUS_PILIH) {
        this.STATUS_PILIH = STATUS_PILIH;
    }

    public String getHARI() {
        return HARI;
    }

    public void setHARI(String HARI) {
        this.HARI = HARI;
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

    public String getKELAS() {
        return KELAS;
    }

    public void setKELAS(String KELAS) {
        this.KELAS = KELAS;
    }

    public String getRUANG() {
        return RUANG;
    }

    public void setRUANG(String RUANG) {
        this.RUANG = RUANG;
    }

    public String getSKS() {
        return SKS;
    }

    public void setSKS(String SKS) {
        this.SKS = SKS;
    }

    public String getSEMESTER() {
        return SEMESTER;
    }

    public void setSEMESTER(String SEMESTER) {
        this.SEMESTER = SEMESTER;
    }

    public String getWAJIB_PILIHAN() {
        return WAJIB_PILIHAN;
    }

    public void setWAJIB_PILIHAN(String WAJIB_PILIHAN) {
        this.WAJIB_PILIHAN = WAJIB_PILIHAN;
    }

    public String getPRASYARAT() {
        return PRASYARAT;
    }

    public void setPRASYARAT(String PRASYARAT) {
        this.PRASYARAT = PRASYARAT;
    }

    public String getPESERTA() {
        return PESERTA;
    }

    public void setPESERTA(String PESERTA) {
        this.PESERTA = PESERTA;
    }

    public String getMAKSIMAL() {
        return MAKSIMAL;
    }

    public void setMAKSIMAL(String MAKSIMAL) {
        this.MAKSIMAL = MAKSIMAL;
    }
}
