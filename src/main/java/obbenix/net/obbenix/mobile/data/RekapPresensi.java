/*
 * Declares an empty public class with no fields or methods.
 */
package obbenix.net.obbenix.mobile.data;

public class RekapPresensi {
}
