/*
 * Mutable holder for the reply type of BaseApiService.UpdatePassword, with two Strings and a boxed
 * Integer.
 */
package obbenix.net.obbenix.mobile.data;

public class UbahPassword {
    String STATUS, MESSAGE;
    /**
     * SERVER is boxed and may be null; unboxing it into an int then throws NullPointerException.
     */
    Integer SERVER;

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public Integer getSERVER() {
        return SERVER;
    }

    public void setSERVER(Integer SERVER) {
        this.SERVER = SERVER;
    }
}
