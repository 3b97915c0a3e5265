/*
 * Mutable holder of an Integer NO and four String properties, read and written through plain
 * getters and setters.
 */
package obbenix.net.obbenix.mobile.data;

public class Keuangan {
    /**
     * Boxed Integer, so it may be null; auto-unboxing getNO() into an int then throws
     * NullPointerException.
     */
    Integer NO;
    /**
     * DEBET, KREDIT and SALDO are stored as text, so any arithmetic across rows needs parsing
     * first and must handle null or non-numeric values.
     */
    String NAMA_TRANSAKSI, DEBET, KREDIT, SALDO;

    public Integer getNO() {
        return NO;
    }

    public void setNO(Integer NO) {
        this.NO = NO;
    }

    public String getNAMA_TRANSAKSI() {
        return NAMA_TRANSAKSI;
    }

    public void setNAMA_TRANSAKSI(String NAMA_TRANSAKSI) {
        this.NAMA_TRANSAKSI = NAMA_TRANSAKSI;
    }

    public String getDEBET() {
        return DEBET;
    }

    public void setDEBET(String DEBET) {
        this.DEBET = DEBET;
    }

    public String getKREDIT() {
        return KREDIT;
    }

    public void setKREDIT(String KREDIT) {
        this.KREDIT = KREDIT;
    }

    public String getSALDO() {
        return SALDO;
    }

    public void setSALDO(String SALDO) {
        this.SALDO = SALDO;
    }
}
