/*
 * Base class for the Robolectric tests. Before each test it starts a CampusServer on port 0 with
 * its data file and saves that server's URL under SP_DOMAIN, which the app's requests use. fake
 * can later point SP_DOMAIN at a local HttpServer that answers fixed bodies. The static helpers
 * drive the app as a user would: start screens, follow started intents with next, type, tap by
 * text, and read texts and list rows. Every wait goes through waitFor, which advances the main
 * looper so that replies posted there get handled. login and open chain these helpers into the
 * campus, login and dashboard path that most tests begin with.
 */
package obbenix.net.obbenix.mobile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import campusserver.CampusServer;

/**
 * Runs the app under Robolectric against the stand-in campus server, which each test starts
 * afresh on a free port; the app's setting spDomain points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    CampusServer server;
    SharedPrefManager prefs;
    /**
     * Stays null until fake is first called; stopServer stops it only when it is set.
     */
    HttpServer fake;
    /** How long the fake server waits before each answer. */
    long delayMillis;

    /**
     * Runs before every test. The domain is saved before any screen starts, so the first request
     * already goes to this test's server.
     */
    @Before
    public void startServer() throws Exception {
        server = CampusServer.start(0, Paths.get("stubs/campusserver/data.txt"));
        prefs = new SharedPrefManager(RuntimeEnvironment.getApplication());
        prefs.saveSPString(SharedPrefManager.SP_DOMAIN, "http://127.0.0.1:" + server.port() + "/admin_android");
    }

    @After
    public void stopServer() {
        server.stop();
        if (fake != null) {
            fake.stop(0);
        }
    }

    /**
     * OK is a body that gets past the NIM check in the fault tests. MATI is the toast text that
     * reported waits for when a request fails.
     */
    static final String OK = "{\"SERVER\":200,\"STATUS\":\"TRUE\"}";
    static final String MATI = "Maaf Koneksi Server Mati";

    /**
     * Points the app at a failing server instead of the stand-in: cek_nim_mahasiswa answers
     * {@code nimCheck} and every other endpoint {@code rest}; null answers HTTP 500 with no body.
     */
    void fake(String nimCheck, String rest) throws IOException {
        // Each call replaces the previous fake server and overwrites SP_DOMAIN. The CampusServer
        // keeps running but is no longer reached until a test saves its URL back.
        if (fake != null) {
            fake.stop(0);
        }
        fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", exchange -> {
            // Drains the request, then holds the answer for delayMillis. This runs on the
            // HttpServer's own thread, not on the main looper, so the app sees a slow reply.
            exchange.getRequestBody().readAllBytes();
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The endpoint is chosen by the end of the path, so any prefix before
            // /cek_nim_mahasiswa gets nimCheck.
            String body = exchange.getRequestURI().getPath().endsWith("/cek_nim_mahasiswa") ? nimCheck : rest;
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 means no body. A null reply is therefore status 500 with an empty
            // response; any other reply is status 200 with its exact byte count. Example: "{}"
            // gives status 200 and length 2.
            exchange.sendResponseHeaders(body == null ? 500 : 200, body == null ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fake.start();
        prefs.saveSPString(SharedPrefManager.SP_DOMAIN, "http://127.0.0.1:" + fake.getAddress().getPort() + "/admin_android");
    }

    /** Waits for the app's message that the server failed; no loading dialog may be left showing. */
    static void reported(String what) {
        waitFor(what, () -> MATI.equals(ShadowToast.getTextOfLatestToast()));
        uncovered(what);
        // Cleared so the next reported call cannot match a toast left over from this one.
        ShadowToast.reset();
    }

    static void uncovered(String what) {
        // Checks every dialog shown so far, not only the latest. A loading dialog opened earlier
        // and never dismissed therefore still fails the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(what + ": a dialog still covers the screen", dialog.isShowing());
        }
    }

    /** Runs the main looper, where the replies arrive, until the condition holds. */
    static void waitFor(BooleanSupplier done) {
        waitFor("timed out", done);
    }

    static void waitFor(String what, BooleanSupplier done) {
        // The 15-second limit is wall-clock time. Each round idles the looper for 20 ms of looper
        // time, tests the condition, then sleeps 20 ms of real time so that server threads can
        // deliver their replies.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            // Fails with the message what once the deadline has passed and the condition still
            // does not hold.
            assertTrue(what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        // Gets the class from the intent's component name, so a caller can start any screen from
        // an Intent together with its extras.
        Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen that {@code from} starts, and starts it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // peek leaves the intent in place and getNextStartedActivity then consumes it. A second
        // next on the same screen therefore waits for a new start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The assertion message is the class that actually started, so a wrong screen names itself
        // in the failure.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Every text shown on the screen, in order. */
    static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    static List<String> texts(View root) {
        List<String> all = new ArrayList<>();
        collect(root, all);
        return all;
    }

    /** Every text of the dialog shown last. */
    static List<String> dialog() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Taps a drawer item of the screen's NavigationView. */
    static void drawer(Activity screen, int navigationView, int item) {
        ((NavigationView) screen.findViewById(navigationView)).getMenu().performIdentifierAction(item, 0);
    }

    private static void collect(View view, List<String> all) {
        // A view that is hidden or gone is skipped together with its whole subtree, so texts
        // returns only what a user could see.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            all.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    /** Taps the view that shows this text, e.g. a dialog's button. */
    static void tap(View root, String text) {
        // Clicks every TextView in the tree whose text matches, not only the first. assertTrue
        // fails when a match has no click listener, because performClick then returns false.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            assertTrue(root.performClick());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    static void confirm(String button) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    /** The item view of a list row, once the list holds it. */
    static View row(Activity screen, int list, int position) {
        RecyclerView recyclerView = screen.findViewById(list);
        // Two waits are needed: first for the adapter to hold the row, then, after scrolling, for
        // its holder. A RecyclerView binds only the rows it has laid out.
        waitFor(() -> recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > position);
        recyclerView.scrollToPosition(position);
        waitFor(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** One text of each row of a list. */
    static List<String> column(Activity screen, int list, int id) {
        List<String> all = new ArrayList<>();
        RecyclerView recyclerView = screen.findViewById(list);
        // Waits once until row 0 exists, so that getItemCount below is not read from a missing or
        // still-empty adapter. An empty list therefore times out instead of giving an empty
        // column.
        row(screen, list, 0);
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            all.add(text(row(screen, list, i), id));
        }
        return all;
    }

    static boolean shows(Activity screen, String text) {
        return texts(screen).contains(text);
    }

    static List<String> items(Spinner spinner) {
        List<String> all = new ArrayList<>();
        // The null check is in the loop condition, so a spinner with no adapter gives an empty
        // list.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            all.add(spinner.getAdapter().getItem(i).toString());
        }
        return all;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Picks the campus on the campus screen. */
    static KampusActivity choose(String campus) {
        KampusActivity kampus = start(KampusActivity.class);
        Spinner spinner = kampus.findViewById(R.id.spinnerkampuss);
        // The campus names arrive from the server, so this waits until the name is among the
        // items; setSelection then uses its index.
        waitFor(() -> items(spinner).contains(campus));
        spinner.setSelection(items(spinner).indexOf(campus));
        return kampus;
    }

    /** Chooses the campus and logs in as a user would, up to the dashboard. */
    static HomeActivity login(String campus, String username, String password) {
        KampusActivity kampus = choose(campus);
        View lanjut = kampus.findViewById(R.id.buttonlanjut);
        // The continue button is clicked only once it is visible; clicking it earlier could leave
        // next waiting for a start that never comes.
        waitFor(() -> lanjut.getVisibility() == View.VISIBLE);
        lanjut.performClick();
        LoginActivity login = next(kampus, LoginActivity.class);
        type(login, R.id.edtUsername, username);
        type(login, R.id.edtPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        HomeActivity home = next(login, HomeActivity.class);
        // The login counts as finished once the dashboard shows the username among its visible
        // texts.
        waitFor(() -> shows(home, username));
        return home;
    }

    /** Logs in to the first campus and opens a screen from the dashboard's drawer. */
    static <T extends Activity> T open(String username, String password, int item, Class<T> screen) {
        // Always uses KAMPUS, so tests that open a screen share the first campus of the data file.
        HomeActivity home = login(KAMPUS, username, password);
        drawer(home, R.id.nav_view, item);
        return next(home, screen);
    }

    static final String KAMPUS = "Universitas Nusantara Jaya";
}
