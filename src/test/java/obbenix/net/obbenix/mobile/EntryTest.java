/*
 * Tests the first screens against the CampusServer data. The cases are a splash with no network,
 * the campus spinner storing the chosen campus, an inactive campus routed to ErrorKampusActivity,
 * a saved login skipping ahead, login validation and a successful login, and the dashboard's
 * fields and drawer. Several tests write SharedPrefManager values directly instead of passing
 * through earlier screens, so each screen starts in the state it expects.
 */
package obbenix.net.obbenix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Splash, campus choice, login, dashboard and drawer; and the logout of an unknown NIM. */
public class EntryTest extends AppTest {

    @Test
    public void splashOfflineOffersRetry() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash see no connection. The test then checks that it
        // shows Retry and starts no other screen.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity splash = start(MainActivity.class);
        waitFor(() -> shows(splash, "Tidak ada koneksi internet"));
        assertTrue(shows(splash, "Retry"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void activeCampusIsStoredAndLeadsToLogin() {
        KampusActivity kampus = choose(KAMPUS);
        View lanjut = kampus.findViewById(R.id.buttonlanjut);
        waitFor(() -> lanjut.getVisibility() == View.VISIBLE);
        // Choosing the campus stores its id and name before the continue button is used.
        assertEquals("1", prefs.getSpIdKampus());
        assertEquals(KAMPUS, prefs.getSpNamaKampus());
        assertEquals("", prefs.getSpLogo());
        lanjut.performClick();
        LoginActivity login = next(kampus, LoginActivity.class);
        assertTrue(shows(login, KAMPUS));
    }

    @Test
    public void inactiveCampusLeadsToTheErrorScreenAndBack() {
        KampusActivity kampus = choose(KAMPUS);
        View lanjut = kampus.findViewById(R.id.buttonlanjut);
        waitFor(() -> lanjut.getVisibility() == View.VISIBLE);
        Spinner spinner = kampus.findViewById(R.id.spinnerkampuss);
        // Picking the second campus must swap the buttons: buttonlanjut1 appears and buttonlanjut
        // becomes GONE, so the path leads to the error screen instead of login.
        spinner.setSelection(items(spinner).indexOf("Sekolah Tinggi Ilmu Komputer Lestari"));
        View lanjut1 = kampus.findViewById(R.id.buttonlanjut1);
        waitFor(() -> lanjut1.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lanjut.getVisibility());
        lanjut1.performClick();
        ErrorKampusActivity error = next(kampus, ErrorKampusActivity.class);
        error.findViewById(R.id.buttonkembali1).performClick();
        next(error, KampusActivity.class);
    }

    @Test
    public void storedLoginSkipsToHome() {
        // Only the logged-in flag is set, yet KampusActivity still goes straight to HomeActivity
        // without any campus choice.
        prefs.saveSPBoolean(SharedPrefManager.SP_SUDAH_LOGIN, true);
        next(start(KampusActivity.class), HomeActivity.class);
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        // A campus id is saved first, in the state the campus screen would leave behind.
        prefs.saveSPString(SharedPrefManager.SP_ID_KAMPUS, "1");
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.btnLogin).performClick();
        // Empty fields are checked in order: the username error comes first, and the password
        // error only once a username is typed.
        assertEquals("Isilah Username Anda", ((EditText) login.findViewById(R.id.edtUsername)).getError());
        type(login, R.id.edtUsername, "2021001");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Isilah Password Anda", ((EditText) login.findViewById(R.id.edtPassword)).getError());
        type(login, R.id.edtPassword, "salah");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> "Pastikan Username dan Password Benar".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password starts no screen and leaves the logged-in flag false.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs.getSPSudahLogin());
        login.onBackPressed();
        next(login, KampusActivity.class);
    }

    @Test
    public void loginShowsTheDashboardAndItsDrawer() {
        HomeActivity home = login(KAMPUS, "2021001", "rahasia1");
        assertEquals("2021001", prefs.getSpNim());
        assertTrue(prefs.getSPSudahLogin());
        assertEquals("Budi Santoso", text(home, R.id.txtnama));
        assertEquals("Teknik Informatika", text(home, R.id.kodee));
        assertEquals("2024/2025 Ganjil", text(home, R.id.txttahun));
        assertEquals("Pengisian KRS", text(home, R.id.txtmasa));
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Budi Santoso", text(header, R.id.textview));
        assertEquals("2021001", text(header, R.id.textviewNIM));
        // Back on the dashboard opens a confirmation dialog instead of leaving the screen.
        home.onBackPressed();
        assertTrue(dialog().contains("Anda Yakin Ingin Keluar?"));
        drawer(home, R.id.nav_view, R.id.idItem11);
        next(home, KeuanganActivity.class);
    }

    @Test
    public void aNimTheServerDoesNotKnowLogsOut() {
        // The saved NIM is one the server data does not hold. Opening EntriDataKrsActivity must
        // send the user to KampusActivity and clear the logged-in flag.
        prefs.saveSPString(SharedPrefManager.SP_ID_KAMPUS, "1");
        prefs.saveSPString(SharedPrefManager.SP_NIM, "2022001");
        prefs.saveSPBoolean(SharedPrefManager.SP_SUDAH_LOGIN, true);
        next(start(EntriDataKrsActivity.class), KampusActivity.class);
        assertFalse(prefs.getSPSudahLogin());
    }
}
