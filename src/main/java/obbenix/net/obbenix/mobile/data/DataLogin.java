/*
 * Holds the login reply as mutable, package-visible properties with plain getters and setters and
 * no validation.
 */
package obbenix.net.obbenix.mobile.data;

public class DataLogin {

    String NIM, STATUS, ID_KAMPUS;
    /**
     * Boxed, so it stays null when never set; unboxing getSERVER() into an int would then throw
     * NullPointerException.
     */
    Integer SERVER;

    public String getID_KAMPUS() {
        return ID_KAMPUS;
    }

    public void setID_KAMPUS(String ID_KAMPUS) {
        this.ID_KAMPUS = ID_KAMPUS;
    }

    public Integer getSERVER() {
        return SERVER;
    }

    public void setSERVER(Integer SERVER) {
        this.SERVER = SERVER;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getNIM() {
        return NIM;
    }

    public void setNIM(String NIM) {
        this.NIM = NIM;
    }
}
