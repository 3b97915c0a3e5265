package obbenix.net.obbenix.mobile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Biodata, attendance, change password, from the drawer after a login. */
public class ProfileTest extends AppTest {

    @Test
    public void biodataShowsTheStudentAndTheFamilyTab() {
        BiodataActivity biodata = open("2021001", "rahasia1", R.id.idItem1, BiodataActivity.class);
        waitFor(() -> !text(biodata, R.id.namalengkap).isEmpty());
        assertEquals(Arrays.asList("Budi Santoso", "Teknik Informatika", "2021001", "Dr. Siti Rahmawati, M.Kom.",
                        "Aktif", "Yogyakarta", "12-03-2003", "Laki-laki", "Islam", "Jl. Kaliurang Km 5, Sleman",
                        "Jl. Gejayan No. 10, Yogyakarta", "081234567890"),
                Arrays.asList(text(biodata, R.id.namalengkap), text(biodata, R.id.programstudi), text(biodata, R.id.nim),
                        text(biodata, R.id.dosenakademik), text(biodata, R.id.statusregistrasi),
                        text(biodata, R.id.tempatlahir), text(biodata, R.id.tanggallahir),
                        text(biodata, R.id.jeniskelamin), text(biodata, R.id.agama), text(biodata, R.id.alamatasal),
                        text(biodata, R.id.alamatsekarang), text(biodata, R.id.notelepon)));
        ((TabLayout) biodata.findViewById(R.id.tabbiodata)).getTabAt(1).select();
        waitFor(() -> biodata.findViewById(R.id.namaayah) != null && !text(biodata, R.id.namaayah).isEmpty());
        assertEquals(Arrays.asList("Slamet Santoso", "Pegawai Negeri Sipil", "Rp 5.000.000 - Rp 10.000.000",
                        "Sri Wahyuni", "Guru", "Rp 2.000.000 - Rp 5.000.000"),
                Arrays.asList(text(biodata, R.id.namaayah), text(biodata, R.id.pekerjaanayah),
                        text(biodata, R.id.penghasilanayah), text(biodata, R.id.namaibu),
                        text(biodata, R.id.pekerjaanibu), text(biodata, R.id.penghasilanibu)));
        biodata.onBackPressed();
        next(biodata, HomeActivity.class);
    }

    @Test
    public void attendanceShowsEachMeetingOfTheChosenCourse() {
        RekapPresensiActivity rekap = open("2021001", "rahasia1", R.id.idItem12, RekapPresensiActivity.class);
        Spinner courses = rekap.findViewById(R.id.spinnerpresensi);
        waitFor(() -> courses.getCount() > 1);
        assertEquals(Arrays.asList("--- Pilih Matakuliah ---", "Pemrograman Web", "Jaringan Komputer", "Sistem Operasi"),
                items(courses));
        courses.setSelection(2);
        waitFor(() -> rekap.findViewById(R.id.submit).hasOnClickListeners());
        rekap.findViewById(R.id.submit).performClick();
        ProsesPresensiActivity presensi = next(rekap, ProsesPresensiActivity.class);
        waitFor(() -> !text(presensi, R.id.namamatkul).isEmpty());
        assertEquals(Arrays.asList("Jaringan Komputer", "IF302", "A", "R.203", "Selasa 10:40-13:10", "Ir. Agus Prasetyo, M.T."),
                Arrays.asList(text(presensi, R.id.namamatkul), text(presensi, R.id.kodemk), text(presensi, R.id.kelas),
                        text(presensi, R.id.Ruang), text(presensi, R.id.harijam), text(presensi, R.id.dosen)));
        assertEquals(Arrays.asList("1", "2", "3"), column(presensi, R.id.recycelerViewPresensi, R.id.pertemuan));
        assertEquals(Arrays.asList("Hadir", "Sakit", "Hadir"), column(presensi, R.id.recycelerViewPresensi, R.id.status));
    }

    @Test
    public void aStudentWithoutCoursesSeesTheNoDataCard() {
        RekapPresensiActivity rekap = open("2021002", "rahasia2", R.id.idItem12, RekapPresensiActivity.class);
        View kosong = rekap.findViewById(R.id.cardviewrekappresensi);
        waitFor(() -> kosong.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rekap.findViewById(R.id.spinnerrekap).getVisibility());
    }

    static UbahPasswordActivity ubahPassword() {
        return open("2021001", "rahasia1", R.id.idItem6, UbahPasswordActivity.class);
    }

    static void ubah(UbahPasswordActivity screen, String lama, String baru, String konfirmasi, String toast) {
        type(screen, R.id.edtPasswordLama, lama);
        type(screen, R.id.edtPasswordBaru, baru);
        type(screen, R.id.edtPasswordKonfirmasi, konfirmasi);
        screen.findViewById(R.id.btnUbahpassword).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        uncovered(toast);
    }

    @Test
    public void passwordChangeRefusesEmptyMismatchedAndWrongOld() {
        UbahPasswordActivity screen = ubahPassword();
        ubah(screen, "", "", "", "Password Lama kosong atau salah");
        ubah(screen, "rahasia1", "baru123", "baru124", "Password tidak cocok");
        ubah(screen, "salah", "baru123", "baru123", "Password lama salah");
    }

    @Test
    public void changedPasswordIsNeededForTheNextLogin() {
        ubah(ubahPassword(), "rahasia1", "baru123", "baru123", "Password berhasil diubah");
        prefs.saveSPBoolean(SharedPrefManager.SP_SUDAH_LOGIN, false);
        login(KAMPUS, "2021001", "baru123");
    }
}
