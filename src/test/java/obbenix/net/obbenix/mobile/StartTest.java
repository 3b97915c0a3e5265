package obbenix.net.obbenix.mobile;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import java.util.Arrays;

import org.junit.Test;

/** The app's start: the splash leads to the campus choice, which lists the stand-in's campuses. */
public class StartTest extends AppTest {

    @Test
    public void splashLeadsToTheCampusList() {
        MainActivity splash = start(MainActivity.class);
        KampusActivity kampus = next(splash, KampusActivity.class);
        Spinner spinner = kampus.findViewById(R.id.spinnerkampuss);
        waitFor(() -> spinner.getCount() > 1);
        for (String item : items(spinner)) {
            System.out.println("Kampus: " + item);
        }
        assertEquals(Arrays.asList("--- Pilih Kampus ---", KAMPUS, "Institut Teknologi Sagara",
                "Sekolah Tinggi Ilmu Komputer Lestari"), items(spinner));
    }
}
