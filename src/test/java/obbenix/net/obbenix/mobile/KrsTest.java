/*
 * Tests the KRS and KHS screens against the CampusServer data, reached by logging in and opening a
 * drawer item. krs, offer and term return only once the screen has loaded, so the assertions read
 * server data rather than empty views. A delete or an add restarts EntriDataKrsActivity; the tests
 * follow it with next and check the new SKS total and course list. Other cases cover past KRS and
 * KHS terms, a student with no KRS or no past terms, a delete that fails at the server, and a
 * recycled list row.
 */
package obbenix.net.obbenix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** This term's KRS (delete, add), past KRS and KHS, from the drawer after a login. */
public class KrsTest extends AppTest {

    static EntriDataKrsActivity krs(String username, String password) {
        EntriDataKrsActivity krs = open(username, password, R.id.idItem2, EntriDataKrsActivity.class);
        // sksambil stays empty until the KRS reply arrives, so a non-empty text marks the screen
        // as loaded.
        waitFor(() -> !text(krs, R.id.sksambil).isEmpty());
        return krs;
    }

    @Test
    public void deletingTheSecondDeletableRowDeletesThatRow() {
        EntriDataKrsActivity krs = krs("2021001", "rahasia1");
        assertEquals("8", text(krs, R.id.sksambil));
        assertEquals(Arrays.asList("IF301", "IF302", "IF303"), column(krs, R.id.recycelerViewDataEntri, R.id.KODEMK3));
        // Row 1 shows the delete control. Row 2, whose status is Valid, keeps it invisible.
        assertEquals(View.VISIBLE, row(krs, R.id.recycelerViewDataEntri, 1).findViewById(R.id.hapus).getVisibility());
        assertEquals(View.INVISIBLE, row(krs, R.id.recycelerViewDataEntri, 2).findViewById(R.id.hapus).getVisibility());
        assertEquals("Valid", text(row(krs, R.id.recycelerViewDataEntri, 2), R.id.STATUS2));
        row(krs, R.id.recycelerViewDataEntri, 1).findViewById(R.id.hapus).performClick();
        assertTrue(dialog().contains("Anda Yakin Ingin Menghapus?"));
        confirm("Ya");
        // A confirmed delete restarts EntriDataKrsActivity with a success toast instead of
        // changing the list in place.
        EntriDataKrsActivity reloaded = next(krs, EntriDataKrsActivity.class);
        assertEquals("Data KRS berhasil dihapus", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !text(reloaded, R.id.sksambil).isEmpty());
        // Removing IF302 takes the total from 8 to 5, so that course was worth 3 SKS.
        assertEquals("5", text(reloaded, R.id.sksambil));
        assertEquals(Arrays.asList("IF301", "IF303"), column(reloaded, R.id.recycelerViewDataEntri, R.id.KODEMK3));
    }

    static TambahKrsActivity offer(EntriDataKrsActivity krs) {
        krs.findViewById(R.id.tambah11).performClick();
        TambahKrsActivity tambah = next(krs, TambahKrsActivity.class);
        // sksdiambil fills once the offer screen has loaded, and it must show the same 8 SKS
        // taken.
        waitFor(() -> !text(tambah, R.id.sksdiambil).isEmpty());
        return tambah;
    }

    @Test
    public void addingAnOfferedClassRaisesTheSksTaken() {
        TambahKrsActivity tambah = offer(krs("2021001", "rahasia1"));
        assertEquals("8", text(tambah, R.id.sksdiambil));
        View full = row(tambah, R.id.recycelerViewTambahKrs, 3);
        assertEquals("IF304", text(full, R.id.kodemk1));
        // Row 3 (IF304) shows one participant, and tapping it only toasts a refusal. Row 4 (IF305)
        // opens the confirm dialog.
        assertEquals("1", text(full, R.id.peserta1));
        full.performClick();
        assertEquals("Maaf data KRS tidak bisa dipilih", ShadowToast.getTextOfLatestToast());
        View open = row(tambah, R.id.recycelerViewTambahKrs, 4);
        assertEquals("IF305", text(open, R.id.kodemk1));
        open.performClick();
        assertTrue(dialog().contains("Anda Yakin Ingin Menambah KRS?"));
        confirm("Ya");
        EntriDataKrsActivity krs = next(tambah, EntriDataKrsActivity.class);
        assertEquals("Data KRS berhasil ditambahkan", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !text(krs, R.id.sksambil).isEmpty());
        // IF305 follows the three existing courses and the total goes from 8 to 11, so it carries
        // 3 SKS.
        assertEquals("11", text(krs, R.id.sksambil));
        assertEquals(Arrays.asList("IF301", "IF302", "IF303", "IF305"), column(krs, R.id.recycelerViewDataEntri, R.id.KODEMK3));

        // The list on the screen left behind is stale: the server refuses the class taken since.
        open.performClick();
        // The old row still answers the tap, so the server's refusal toast is the only check.
        confirm("Ya");
        waitFor(() -> "Matakuliah sudah diambil pada semester ini".equals(ShadowToast.getTextOfLatestToast()));
    }

    static <T extends Activity> T term(Activity lihat, int button, String year, String semester, Class<T> detail) {
        Spinner years = lihat.findViewById(R.id.spinner);
        waitFor(() -> items(years).contains(year));
        // The years come from the server and must be exactly 2023 and 2024 before one is picked.
        // Year and semester are then both picked by name.
        assertEquals(Arrays.asList("2023", "2024"), items(years));
        years.setSelection(items(years).indexOf(year));
        Spinner semesters = lihat.findViewById(R.id.spinner1);
        semesters.setSelection(items(semesters).indexOf(semester));
        lihat.findViewById(button).performClick();
        return next(lihat, detail);
    }

    @Test
    public void pastKrsShowsTheTermAndItsTotal() {
        LihatKrsActivity lihat = open("2021001", "rahasia1", R.id.idItem3, LihatKrsActivity.class);
        DetailKrsActivity detail = term(lihat, R.id.btnLihat, "2023", "Genap", DetailKrsActivity.class);
        waitFor(() -> !text(detail, R.id.JMLH_SKS).isEmpty());
        assertEquals(Arrays.asList("Budi Santoso", "2021001", "Teknik Informatika", "2023/2024 Genap", "9"),
                Arrays.asList(text(detail, R.id.NAMAMAHASISWA1), text(detail, R.id.NIPD1),
                        text(detail, R.id.NAMAPRODI1), text(detail, R.id.TAHUNSEMESTER1), text(detail, R.id.JMLH_SKS)));
        assertEquals(Arrays.asList("IF201", "IF202", "MKU02"), column(detail, R.id.recycelerViewkrs, R.id.KODE_MK1));

        // 2024 Genap has no KRS, so the detail screen must show its empty card instead of rows.
        DetailKrsActivity none = term(lihat, R.id.btnLihat, "2024", "Genap", DetailKrsActivity.class);
        View kosong = none.findViewById(R.id.cardviewkrskosong);
        waitFor(() -> kosong.getVisibility() == View.VISIBLE);
    }

    @Test
    public void khsShowsGradesWithIpsAndIpk() {
        LihatKhsActivity lihat = open("2021001", "rahasia1", R.id.idItem4, LihatKhsActivity.class);
        DetailKhsActivity detail = term(lihat, R.id.btnLihatKHS, "2023", "Genap", DetailKhsActivity.class);
        waitFor(() -> !text(detail, R.id.IPK).isEmpty());
        // The totals for 2023 Genap are shown as the server sends them: 9 SKS, IPS 2.89 and IPK
        // 3.11.
        assertEquals(Arrays.asList("9", "2.89", "3.11"),
                Arrays.asList(text(detail, R.id.JMLH_SKS1), text(detail, R.id.IPS), text(detail, R.id.IPK)));
        assertEquals(Arrays.asList("A", "C", "B"), column(detail, R.id.recycelerViewlihatkhs, R.id.NILAI_HURUF));

        DetailKhsActivity none = term(lihat, R.id.btnLihatKHS, "2024", "Ganjil", DetailKhsActivity.class);
        View kosong = none.findViewById(R.id.cardviewkhskosong);
        waitFor(() -> kosong.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aStudentWithoutKrsSeesTheNoDataCard() {
        EntriDataKrsActivity krs = krs("2021002", "rahasia2");
        // The second student has no KRS this term: the total is 0 and the empty card is visible.
        assertEquals("0", text(krs, R.id.sksambil));
        assertEquals(View.VISIBLE, krs.findViewById(R.id.cardviewentrikrskosong).getVisibility());
    }

    @Test
    public void aDeleteTheServerNeverGotReloadsTheList() throws Exception {
        EntriDataKrsActivity krs = krs("2021001", "rahasia1");
        // Kept so the CampusServer URL can be saved back after the failing delete.
        String standIn = prefs.getSpDomain();
        fake(null, null);
        row(krs, R.id.recycelerViewDataEntri, 1).findViewById(R.id.hapus).performClick();
        confirm("Ya");
        waitFor(() -> MATI.equals(ShadowToast.getTextOfLatestToast()));
        // Saved back before the reload, so the restarted screen reads from the CampusServer, which
        // never received the delete.
        prefs.saveSPString(SharedPrefManager.SP_DOMAIN, standIn);
        EntriDataKrsActivity reloaded = next(krs, EntriDataKrsActivity.class);
        // The failed delete still restarts the screen, and the list is unchanged, with IF302 still
        // present.
        assertEquals(Arrays.asList("IF301", "IF302", "IF303"), column(reloaded, R.id.recycelerViewDataEntri, R.id.KODEMK3));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Test
    public void aReusedRowShowsOnlyItsOwnStatus() {
        EntriDataKrsActivity krs = krs("2021001", "rahasia1");
        row(krs, R.id.recycelerViewDataEntri, 0);
        RecyclerView list = krs.findViewById(R.id.recycelerViewDataEntri);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound to row 2, then row 0, then row 2 again, as recycling would do. Each
        // bind must set both status views, or row 0 would keep row 2's STATUS2.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 2);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.STATUS2).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.STATUS3).getVisibility());
        adapter.bindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.STATUS2).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.STATUS3).getVisibility());
    }

    @Test
    public void withoutPastTermsThereIsNothingToView() {
        LihatKrsActivity krs = open("2021002", "rahasia2", R.id.idItem3, LihatKrsActivity.class);
        LihatKhsActivity khs = start(LihatKhsActivity.class);
        for (Activity lihat : Arrays.<Activity>asList(krs, khs)) {
            // Waits for the loading dialog to close, so the button acts on the loaded and empty
            // term lists.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            lihat.findViewById(lihat == krs ? R.id.btnLihat : R.id.btnLihatKHS).performClick();
            // With no past terms, the button only shows a toast and starts no detail screen.
            assertEquals("Maaf, Data Kosong", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(lihat).getNextStartedActivity());
        }
    }
}
