package obbenix.net.obbenix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** Class schedule, mid-term and final exams, finance ledger, from the drawer. */
public class ScheduleTest extends AppTest {

    @Test
    public void classScheduleShowsEachClassOfThisTerm() {
        JadwalKuliahActivity jadwal = open("2021001", "rahasia1", R.id.idItem5, JadwalKuliahActivity.class);
        assertEquals(Arrays.asList("IF301", "IF302", "IF303"), column(jadwal, R.id.recycelerViewjadkul, R.id.KODE_MK));
        View first = row(jadwal, R.id.recycelerViewjadkul, 0);
        assertEquals(Arrays.asList("Pemrograman Web", "Lab. Komputer 2", "A",
                        "Rina Kusumawati, S.Kom., M.Cs. / Senin 08:00-10:30"),
                Arrays.asList(text(first, R.id.NMMK), text(first, R.id.Sksmk), text(first, R.id.MASTERKELAS),
                        text(first, R.id.HARI5)));
        jadwal.onBackPressed();
        next(jadwal, HomeActivity.class);
    }

    @Test
    public void midTermScheduleShowsEachExam() {
        JadwalUtsActivity uts = open("2021001", "rahasia1", R.id.idItem8, JadwalUtsActivity.class);
        assertEquals(Arrays.asList("IF301", "IF302", "IF303"), column(uts, R.id.recycelerViewJadwalUts, R.id.KODEMK5));
        View second = row(uts, R.id.recycelerViewJadwalUts, 1);
        assertEquals(Arrays.asList("Jaringan Komputer", "A", "Ir. Agus Prasetyo, M.T. / 10:00-11:40", "22-10-2024", "R.203"),
                Arrays.asList(text(second, R.id.NMMK5), text(second, R.id.KELAS2), text(second, R.id.DOSEN),
                        text(second, R.id.TANGGAL), text(second, R.id.RUANG)));
        drawer(uts, R.id.nav_viewuts, R.id.idItem9);
        next(uts, JadwalUasActivity.class);
    }

    @Test
    public void finalExamScheduleShowsEachExam() {
        JadwalUasActivity uas = open("2021001", "rahasia1", R.id.idItem9, JadwalUasActivity.class);
        assertEquals(Arrays.asList("IF301", "IF302", "IF303"), column(uas, R.id.recycelerViewJadwalUas, R.id.KODEMK6));
        View third = row(uas, R.id.recycelerViewJadwalUas, 2);
        assertEquals(Arrays.asList("Sistem Operasi", "A", "Dr. Siti Rahmawati, M.Kom. / 08:00-10:00", "18-12-2024", "R.204"),
                Arrays.asList(text(third, R.id.NMMK6), text(third, R.id.KELAS10), text(third, R.id.DOSENJAM),
                        text(third, R.id.TANGGAL1), text(third, R.id.RUANGAN1)));
    }

    @Test
    public void ledgerShowsARunningBalance() {
        KeuanganActivity keuangan = open("2021001", "rahasia1", R.id.idItem11, KeuanganActivity.class);
        assertEquals(Arrays.asList("1", "2", "3", "4"), column(keuangan, R.id.recycelerViewUang, R.id.NO));
        assertEquals(Arrays.asList("-3500000", "0", "-3500000", "-500000"),
                column(keuangan, R.id.recycelerViewUang, R.id.saldoo));
        View last = row(keuangan, R.id.recycelerViewUang, 3);
        assertEquals(Arrays.asList("Pembayaran SPP Genap 2023/2024", "0", "3000000"),
                Arrays.asList(text(last, R.id.NamaTransaksii), text(last, R.id.debett), text(last, R.id.kreditt)));
    }

    @Test
    public void aStudentWithoutDataSeesTheNoDataCards() {
        KeuanganActivity keuangan = open("2021002", "rahasia2", R.id.idItem11, KeuanganActivity.class);
        View kosong = keuangan.findViewById(R.id.cardviewkeuangankosong);
        waitFor(() -> kosong.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, keuangan.findViewById(R.id.tablelayout).getVisibility());
        drawer(keuangan, R.id.nav_viewkeuangan, R.id.idItem5);
        JadwalKuliahActivity jadwal = next(keuangan, JadwalKuliahActivity.class);
        View jadwalKosong = jadwal.findViewById(R.id.cardviewjkkosong);
        waitFor(() -> jadwalKosong.getVisibility() == View.VISIBLE);
    }

    @Test
    public void pullToRefreshReplacesTheScreen() throws Exception {
        login(KAMPUS, "2021001", "rahasia1");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        Map<Class<? extends Activity>, Integer> screens = new LinkedHashMap<>();
        screens.put(HomeActivity.class, R.id.refreshlayoutdashboard);
        screens.put(JadwalKuliahActivity.class, R.id.refreshlayoutjadkul);
        screens.put(JadwalUtsActivity.class, R.id.refreshlayout4);
        screens.put(JadwalUasActivity.class, R.id.refreshlayout5);
        screens.put(KeuanganActivity.class, R.id.refreshlayoutkeuangan);
        screens.put(TambahKrsActivity.class, R.id.refreshlayouttambahkrs);
        for (Map.Entry<Class<? extends Activity>, Integer> screen : screens.entrySet()) {
            Activity activity = start(screen.getKey());
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(screen.getValue()))).onRefresh();
            assertEquals(screen.getKey().getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.getKey().getSimpleName(), activity.isFinishing());
        }
    }
}
