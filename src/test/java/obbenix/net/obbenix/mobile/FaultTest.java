/*
 * Checks how screens handle a failing server, using the fake server from AppTest. Every screen,
 * under each pair of a failing or unreadable NIM check and data request, must show the MATI toast
 * and leave no dialog showing. Login and password change are checked the same way. Offline taps
 * must leave the no-connection text uncovered. A server warning must offer a Retry that restarts
 * the same screen with the same extras.
 */
package obbenix.net.obbenix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Every screen when the campus server fails it: a message, and no loading dialog left behind. */
public class FaultTest extends AppTest {

    /**
     * Valid JSON carrying a SERVER code of 500. retried expects a dialog for it, not the MATI
     * toast.
     */
    static final String WARNING = "{\"SERVER\":500}";

    static Intent screen(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The screens that take extras, as their callers start them. */
    static Intent[] details() {
        // Each intent carries the extra keys and values the screen's caller would put in. retried
        // compares every extra of the restarted intent against these.
        return new Intent[] {screen(DetailKrsActivity.class).putExtra("data1", "2023").putExtra("data2", "Genap"),
                screen(DetailKhsActivity.class).putExtra("data3", "2023").putExtra("data4", "Genap"),
                screen(ProsesPresensiActivity.class).putExtra("id_enrollments", "8")};
    }

    @Test
    public void everyScreenReportsAServerItCannotReachOrRead() throws Exception {
        // A real login first, so that the saved NIM and campus let each screen send its requests.
        login(KAMPUS, "2021001", "rahasia1");
        List<Intent> screens = new ArrayList<>(Arrays.asList(screen(HomeActivity.class),
                screen(BiodataActivity.class), screen(EntriDataKrsActivity.class), screen(TambahKrsActivity.class),
                screen(LihatKrsActivity.class), screen(LihatKhsActivity.class), screen(JadwalKuliahActivity.class),
                screen(JadwalUtsActivity.class), screen(JadwalUasActivity.class), screen(KeuanganActivity.class),
                screen(RekapPresensiActivity.class)));
        screens.addAll(Arrays.asList(details()));
        // the NIM check fails or is unreadable; then the screen's own data request does
        String[][] faults = {{null, null}, {"{}", "{}"}, {OK, null}, {OK, "{}"}};
        // Each fault pair runs through all screens: 11 plain screens plus 3 detail screens, four
        // times over, makes 56 starts, each checked by reported.
        for (String[] fault : faults) {
            fake(fault[0], fault[1]);
            for (Intent screen : screens) {
                Activity activity = start(screen);
                String what = screen.getComponent().getShortClassName() + " " + Arrays.toString(fault);
                reported(what);
                // The family tab sends its own request, so selecting tab 1 must be reported a
                // second time.
                if (activity instanceof BiodataActivity) {
                    ((TabLayout) activity.findViewById(R.id.tabbiodata)).getTabAt(1).select();
                    reported(what + " family tab");
                }
            }
        }
    }

    @Test
    public void loginAndPasswordChangeReportAServerTheyCannotReachOrRead() throws Exception {
        prefs.saveSPString(SharedPrefManager.SP_ID_KAMPUS, "1");
        prefs.saveSPString(SharedPrefManager.SP_NIM, "2021001");
        // null answers 500 on every endpoint and "{}" answers an unreadable 200. Both must end in
        // the toast, for a login and for a password form submitted empty.
        for (String reply : new String[] {null, "{}"}) {
            fake(reply, reply);
            LoginActivity login = start(LoginActivity.class);
            type(login, R.id.edtUsername, "2021001");
            type(login, R.id.edtPassword, "rahasia1");
            login.findViewById(R.id.btnLogin).performClick();
            reported("login " + reply);
            UbahPasswordActivity ubah = start(UbahPasswordActivity.class);
            ubah.findViewById(R.id.btnUbahpassword).performClick();
            reported("password " + reply);
        }
        // an HTTP error status on the change itself
        fake(OK, null);
        UbahPasswordActivity ubah = start(UbahPasswordActivity.class);
        type(ubah, R.id.edtPasswordLama, "rahasia1");
        type(ubah, R.id.edtPasswordBaru, "baru123");
        type(ubah, R.id.edtPasswordKonfirmasi, "baru123");
        ubah.findViewById(R.id.btnUbahpassword).performClick();
        // Here the failure shows as a dialog with the server-down text, not as the MATI toast.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && dialog().contains("Koneksi Server Mati"));
    }

    @Test
    public void offlineTapsLeaveTheRetryUncovered() {
        prefs.saveSPString(SharedPrefManager.SP_ID_KAMPUS, "1");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, both taps must show the no-connection text with no dialog over it.
        shadowOf(manager).setActiveNetworkInfo(null);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edtUsername, "2021001");
        type(login, R.id.edtPassword, "rahasia1");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shows(login, "Tidak ada koneksi internet"));
        uncovered("login");
        UbahPasswordActivity ubah = start(UbahPasswordActivity.class);
        ubah.findViewById(R.id.btnUbahpassword).performClick();
        waitFor(() -> shows(ubah, "Tidak ada koneksi internet"));
        uncovered("password");
    }

    @Test
    public void retryAfterAServerWarningReopensTheSameScreen() throws Exception {
        login(KAMPUS, "2021001", "rahasia1");
        for (String[] fault : new String[][] {{WARNING, WARNING}, {OK, WARNING}}) {
            fake(fault[0], fault[1]);
            for (Intent screen : details()) {
                retried(start(screen), screen);
            }
            // each biodata tab; the replies wait until the family tab is up, so the student tab's
            // reply meets a fragment that has left
            delayMillis = 300;
            // Each pass starts a new BiodataActivity, and for either tab Retry must restart
            // BiodataActivity itself.
            for (int tab = 0; tab < 2; tab++) {
                Activity biodata = start(screen(BiodataActivity.class));
                ((TabLayout) biodata.findViewById(R.id.tabbiodata)).getTabAt(tab).select();
                retried(biodata, screen(BiodataActivity.class));
            }
            // Reset so that the detail screens under the next fault pair answer without delay.
            delayMillis = 0;
        }
    }

    /** Waits for the server warning, taps its Retry, and checks that the screen starts again as it was. */
    static void retried(Activity activity, Intent screen) {
        // Tapping Retry must start the same class again and finish the current activity.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && dialog().contains("Koneksi Server Mati"));
        confirm("Retry");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getComponent(), again.getComponent());
        // Only string extras are compared, key by key. An intent without extras is checked by its
        // component alone.
        if (screen.getExtras() != null) {
            for (String key : screen.getExtras().keySet()) {
                assertEquals(key, screen.getStringExtra(key), again.getStringExtra(key));
            }
        }
        assertTrue(activity.isFinishing());
    }
}
