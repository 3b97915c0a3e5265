/*
 * Wraps one private SharedPreferences file, named by SP_MAHASISWA_APP, as a key-value store for
 * the signed-in user's session and profile fields. Callers write through saveSPString, saveSPInt
 * or saveSPBoolean, passing one of the public SP_ key constants, and read values back through
 * getters that each look up one fixed key. Every save commits at once through the single editor
 * made in the constructor, so a value written on one screen can be read by the next
 * SharedPrefManager opened on the same file. An unwritten string key reads as an empty string,
 * except the domain, which falls back to a built-in base address; the login flag falls back to
 * false.
 */
package obbenix.net.obbenix.mobile;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {
    /**
     * Holds the server base address; TambahKrsActivity joins it directly with paths that begin
     * with a slash, e.g. base + "/android/cek_nim_mahasiswa", so the stored value is used exactly
     * as saved.
     */
    public static final String SP_DOMAIN = "spDomain";
    /**
     * Boolean key read by getSPSudahLogin; TambahKrsActivity writes false here when the server
     * rejects the stored nim, which ends the kept login.
     */
    public static final String SP_SUDAH_LOGIN = "spSudahLogin";
    public static final String SP_TAHUN = "spTahun";
    public static final String SP_KODE = "spKode";
    /**
     * The constant's name and its key string differ; save through the constant, because
     * getSpIdKampus reads under the string "spLink".
     */
    public static final String SP_ID_KAMPUS = "spLink";
    public static final String SP_FOTO = "spFOTO";
    public static final String SP_MASA = "spMasa";
    public static final String SP_KODE_MASA = "spKodeMasa";
    /**
     * SP_NIM is the value TambahKrsActivity posts as the nim field; SP_NIM_MHS below is a separate
     * key with its own getter.
     */
    public static final String SP_NIM = "spNim";
    public static final String SP_NAMA = "spNama";
    public static final String SP_NIM_MHS = "spNimMhs";
    public static final String SP_NAMA_MASTER_KELAS= "spNamaMasterKelas";
    public static final String SP_NamaMahasiswa= "spNamaMahasiswa";
    public static final String SP_MASTER_KELAS= "spMasterKelas";
    /**
     * Maps to "spKelasId", unlike SP_ID_KELAS further down ("spIdKelas"), so a value saved under
     * one constant is not returned by the other's getter.
     */
    public static final String SP_KELAS_Id= "spKelasId";
    public static final String SP_NAMA_KAMPUS="spNamaKampus";
    public static final String SP_LOGO="spLogo";
    /**
     * Names the preferences file opened in the constructor, not a key for a stored value.
     */
    public static final String SP_MAHASISWA_APP="spMahasiswaApp";

    public static final String SP_FotoMhs ="spFotoMhs";

    /**
     * The profile keys from here on are read only by string getters, so they must be saved with
     * saveSPString even when the value looks numeric, such as SKS counts or RT and RW.
     */
    public static final String SP_KWG = "spKwg";
    public static final String SP_JK = "spJK";
    public static final String SP_NISN = "spNisn";
    public static final String SP_NIPD = "spNipd";
    public static final String SP_NPWP = "spNpwp";
    public static final String SP_NIK = "spNik";
    public static final String SP_TEMPAT_LAHIR= "spTempat_lahir";
    public static final String SP_TANGGAL_LAHIR= "spTanggal_lahir";
    public static final String SP_AGAMA = "spAgama";
    public static final String SP_ID_KK = "spId_kk";
    public static final String SP_ID_SP = "spId_sp";
    public static final String SP_ID_PT = "spId_pt";
    public static final String SP_ALAMAT_JALAN= "spAlamat_jalan";
    public static final String SP_RT= "spRt";
    public static final String SP_RW="spRW";
    public static final String SP_DUSUN= "spDusun";
    public static final String SP_DESA_KELURAHAN = "spDesa_kelurahan";
    public static final String SP_KECAMATAN= "spKecematan";
    public static final String SP_JENIS_TINGGAL= "spJenis_tinggal";
    public static final String SP_ALAT_TRANSPORTASI= "spAlat_transportasi";
    public static final String SP_TELEPON_RUMAH = "spTelepon_ruman";
    public static final String SP_TELEPON_SELULER = "spTelepon_seluler";
    public static final String SP_EMAIL = "spEmail";
    public static final String SP_TERIMA_KPS= "spTerima_kps";
    public static final String SP_NO_KPS= "spNo_kps";
    public static final String SP_NIK_AYAH= "spNikAyah";
    public static final String SP_NAMA_AYAH= "spNamaAyah";
    public static final String SP_TANGGAL_LAHIR_AYAH= "spTanggalLhirAyah";
    public static final String SP_PENDIDIKAN_AYAH= "spPendidikanAyah";
    public static final String SP_PEKERJAAN_AYAH= "spPekerjaanAyah";
    public static final String SP_PENGHASILAN_AYAH= "spPenghasilanAyah";
    public static final String SP_KEBUTUHAN_KHUSUS_AYAH= "spKebutuhanKhususAyah";


    public static final String SP_NIK_IBU= "spNikIbu";
    public static final String SP_NAMA_IBU= "spNamaIbu";
    public static final String SP_TANGGAL_LAHIR_IBU= "spTanggalLhirIbu";
    public static final String SP_PENDIDIKAN_IBU= "spPendidikanIbu";
    public static final String SP_PEKERJAAN_IBU= "spPekerjaanIbu";
    public static final String SP_PENGHASILAN_IBU= "spPenghasilanIbu";
    public static final String SP_KEBUTUHAN_KHUSUS_IBU= "spKebutuhanKhususIbu";
    public static final String SP_NAMA_WALI= "spNamaWali";
    public static final String SP_TANGGAL_LAHIR_WALI= "spTanggalLhirWali";
    public static final String SP_PENDIDIKAN_WALI= "spPendidikanWali";
    public static final String SP_PEKERJAAN_WALI= "spPekerjaanWali";
    public static final String SP_PENGHASILAN_WALI= "spPenghasilanWali";
    public static final String SP_JENIS_KELUAR= "spJenisKeluar";
    public static final String SP_KETERANGAN= "spKeterangan";
    public static final String SP_NAMA_PRODI= "spNamaProdi";
    public static final String SP_NAMA_PRODI_ASAL= "spNamaProdiAsal";
    public static final String SP_JENIS_DAFTAR= "spJenisDaftar";
    public static final String SP_NM_MK= "spNm_Mk";
    public static final String SP_KODE_MK = "spKodeMK";
    public static final String SP_SKS_MK = "spSksMk";
    public static final String SP_TANGGAL_KELUAR = "spTanggalKeluar";

    public static final String SP_KODE_TAHUN_SEMESTER = "spKodeTahunSemester";
    public static final String SP_ID_KELAS= "spIdKelas";
    public static final String SP_JALUR_MASUK = "spJalurMasuk";
    public static final String SP_HAPUS = "spHapus";
    public static final String SP_TANGGAL_MASUK = "spTanggalMasuk";
    public static final String SP_SKHUN = "spSkhun";
    public static final String SP_PERNAH_PAUD = "spPernahPaud";
    public static final String SP_PERNAH_TK = "spPernahTk";
    public static final String SP_MULAI_SEMESTER = "spMulaiSemester";
    public static final String SP_SKS_PINDAHAN= "spSksPindahan";
    public static final String SP_PINDAH_MHS_ASING = "spPindahMhsAsing";
    public static final String SP_NAMA_PT_ASAL = "spNamaPtAsal";
    /**
     * Read as a string by getSpStatusServer, so it has to be saved with saveSPString, not as an
     * int.
     */
    public static final String SP_STATUS_SERVER = "spStatusServer";



    public static final String SP_MAHASISWA_ID = "spMahasiswaID";


    /**
     * Opened once per instance; getters read from it directly, so they see every value committed
     * to this file.
     */
    SharedPreferences sp;
    /**
     * One editor reused by every save; each put is followed by commit, so no change is left
     * pending in it between calls.
     */
    SharedPreferences.Editor spEditor;

    public SharedPrefManager(Context context) {
        //ini untk nyimpen nilai sharedPrefnya
        sp = context.getSharedPreferences(SP_MAHASISWA_APP,Context.MODE_PRIVATE);
        // The editor is taken once here, which means every save method depends on the constructor
        // having run with a valid Context.
        spEditor = sp.edit();
    }

    public void saveSPString(String keySP, String value){
        // Passing null as value removes the key, after which the matching getter returns its
        // default again.
        spEditor.putString(keySP, value);
        // commit writes to storage before returning, so a getter called right after sees the new
        // value; on the main thread this waits for the disk write.
        spEditor.commit();
    }

    //ini untuk sharedpref yang integer
    public void saveSPInt(String keySP, int value){
        // No getter here reads ints back; if an int is stored under a key that a string getter
        // reads, SharedPreferences throws ClassCastException on that read.
        spEditor.putInt(keySP, value);
        spEditor.commit();
    }

    //ini untuk sharedpref yang boolean
    public void saveSPBoolean (String keySP, boolean value){
        // Used for the login flag, which is the one value this class reads back as a boolean.
        spEditor.putBoolean(keySP, value);
        spEditor.commit();
    }



//    untuk ngambil shared pref di suatu halaman
    public String getSpNamaKampus() {
        // Each string getter reads one fixed key and returns "" when it was never saved, so a
        // caller cannot tell an unset field from one saved as an empty string.
        return sp.getString(SP_NAMA_KAMPUS, "");
    }
    public String getSpIdKampus() {
        return sp.getString(SP_ID_KAMPUS, "");
    }
    public String getSpLogo() {
        return sp.getString(SP_LOGO, "");
    }
    public String getSpFoto() {
        return sp.getString(SP_FOTO, "");
    }
    public String getSpNim() {
        return sp.getString(SP_NIM, "");
    }
    public String getSP_NamaMahasiswa(){
        return sp.getString(SP_NamaMahasiswa, "");
    }

    public String getSpNimMhs() {
        return sp.getString(SP_NIM_MHS, "");
    }
    public String getSpDomain() {
        // Unlike the other string getters, an unset domain returns a built-in base address instead
        // of "", so network calls have a target before any domain is saved.
        return sp.getString(SP_DOMAIN, "https://app.campus-portal.example/admin_android");
    }

    public String getSP_FotoMhs(){
        return sp.getString(SP_FotoMhs,"");
    }

    public String getSpNamaMasterKelas(){
        return sp.getString(SP_NAMA_MASTER_KELAS,"");
    }

    public String getSpJalurMasuk() {
        return sp.getString(SP_JALUR_MASUK ,"");
    }

    public String getSpJenisDaftar() {
        return sp.getString(SP_JENIS_DAFTAR,"");
    }

    public String getSpTanggalMasuk() {
        return sp.getString(SP_TANGGAL_MASUK,"");
    }

    public String getSpJenisKeluar() {
        return sp.getString(SP_JENIS_KELUAR,"");
    }

    public String getSpTanggalKeluar() {
        return sp.getString(SP_TANGGAL_KELUAR,"");
    }

    public String getSpKeterangan() {
        return sp.getString(SP_KETERANGAN,"");
    }

    /**
     * Every getter here reads a plain string; flag-like fields such as SP_PERNAH_PAUD or
     * SP_PINDAH_MHS_ASING are whatever text the caller saved, not parsed booleans.
     */
    public String getSpSkhun() { return sp.getString(SP_SKHUN,""); }

    public String getSpPernahPaud() {return sp.getString(SP_PERNAH_PAUD,"");}

    public String getSpPernahTk() {return sp.getString(SP_PERNAH_TK,"");}

    public String getSpMulaiSemester() { return sp.getString(SP_MULAI_SEMESTER,"");   }

    public String getSpSksPindahan() {          return sp.getString(SP_SKS_PINDAHAN,"");    }

    public String getSpPindahMhsAsing() {          return sp.getString(SP_PINDAH_MHS_ASING,"");    }

    public String getSpNamaPtAsal() {
    return sp.getString(SP_NAMA_PT_ASAL,"");    }

    public String getSpNamaProdiAsal() {
        return sp.getString(SP_NAMA_PRODI_ASAL,"");    }





    /**
     * The course fields (SP_KODE_MK, SP_NM_MK, SP_SKS_MK) each hold a single value, so saving
     * another course's fields overwrites the previous ones.
     */
    public String getSpKodeMk() { return sp.getString(SP_KODE_MK,""); }

    public String getSpRw() { return sp.getString(SP_RW,""); }

    public String getSpStatusServer() { return sp.getString(SP_STATUS_SERVER,""); }




    public String getSpNmMk() { return sp.getString(SP_NM_MK,""); }

    public String getSpSksMk() { return sp.getString(SP_SKS_MK,""); }




    /**
     * Returns the stored text under "spHapus"; any meaning is left to whoever saved it.
     */
    public String getSpHapus() {
        return sp.getString(SP_HAPUS,"");
    }


    public String getSpIdKelas() {
        // Reads "spIdKelas"; getSP_KELAS_Id below reads the separate "spKelasId" key.
        return sp.getString(SP_ID_KELAS,"");
    }

    public String getSpMasterKelas(){
        return sp.getString(SP_MASTER_KELAS,"");
    }


    public String getSpNamaProdi(){
        return sp.getString(SP_NAMA_PRODI,"");
    }


    public String getSP_KELAS_Id(){
        // Returns "" unless something saved under SP_KELAS_Id itself, even if SP_ID_KELAS has a
        // value.
        return sp.getString(SP_KELAS_Id,"");
    }

    public String getSPNama(){
        // SP_NAMA and SP_NamaMahasiswa are different keys, so getSPNama and getSP_NamaMahasiswa
        // can return different names.
        return sp.getString(SP_NAMA,"");
    }

    public String getSpKodeMasa(){
        return sp.getString(SP_KODE_MASA,"");
    }

    public String getSpNipd(){
        return sp.getString(SP_NIPD,"");
    }

    public String getSpMahasiswaId(){
        // Returned as text; callers that need a number must parse it and handle "" when it was
        // never saved.
        return sp.getString(SP_MAHASISWA_ID,"");
    }

    /**
     * Stored and returned as text, with "" when unset, like the course fields above.
     */
    public String getSpKodeTahunSemester() {return sp.getString(SP_KODE_TAHUN_SEMESTER,""); }



    public String getSpKode() {
        return sp.getString(SP_KODE,"");
    }

    public String getSpTahun() {
        return sp.getString(SP_TAHUN,"");
    }

    public String getSpMasa() {
        return sp.getString(SP_MASA,"");
    }

    public String getSpJk() {
        // Returns the raw saved text; no values are checked or mapped here.
        return sp.getString(SP_JK,"");
    }

    public String getSpNisn() {
        return sp.getString(SP_NISN,"");
    }

    public String getSpNpwp() {
        return sp.getString(SP_NPWP,"");
    }

    public String getSpNik() {
        return sp.getString(SP_NIK,"");
    }

    public String getSpTempatLahir() {
        return sp.getString(SP_TEMPAT_LAHIR,"");
    }
    public String getSpTanggalLahir(){
        return sp.getString(SP_TANGGAL_LAHIR,"");
    }

    public String getSpAgama() {
        return sp.getString(SP_AGAMA,"");
    }

    public String getSpIdKk() {
        return sp.getString(SP_ID_KK,"");
    }

    public String getSpIdSp() {
        return sp.getString(SP_ID_SP,"");
    }

    public String getSpIdPt() {
        return sp.getString(SP_ID_PT,"");
    }

    public String getSpAlamatJalan() {
        return sp.getString(SP_ALAMAT_JALAN,"");
    }

    public String getSpRt() {
        return sp.getString(SP_RT,"");
    }

    public String getSpDusun() {
        return sp.getString(SP_DUSUN,"");
    }

    public String getSpDesaKelurahan() {
        return sp.getString(SP_DESA_KELURAHAN,"");
    }

    public String getSpKecamatan() {
        return sp.getString(SP_KECAMATAN,"");
    }

    public String getSpJenisTinggal() {
        return sp.getString(SP_JENIS_TINGGAL,"");
    }

    public String getSpAlatTransportasi() {
        return sp.getString(SP_ALAT_TRANSPORTASI,"");
    }

    public String getSpTeleponRumah() {
        return sp.getString(SP_TELEPON_RUMAH,"");
    }

    public String getSpTeleponSeluler() {
        return sp.getString(SP_TELEPON_SELULER,"");
    }

    public String getSpEmail() {
        return sp.getString(SP_EMAIL,"");
    }

    public String getSpTerimaKps() {
        return sp.getString(SP_TERIMA_KPS,"");
    }

    public String getSpNoKps() {
        return sp.getString(SP_NO_KPS,"");
    }

    /**
     * Father, mother and guardian fields follow the same per-person pattern; the guardian set has
     * no NIK or special-needs key, matching the constants declared for it.
     */
    public String getSpNikAyah() {
        return sp.getString(SP_NIK_AYAH,"");
    }

    public String getSpNamaAyah() {
        return sp.getString(SP_NAMA_AYAH,"");
    }

    public String getSpTanggalLahirAyah() {
        return sp.getString(SP_TANGGAL_LAHIR_AYAH,"");
    }

    public String getSpPendidikanAyah() {
        return sp.getString(SP_PENDIDIKAN_AYAH,"");
    }

    public String getSpPekerjaanAyah() {
        return sp.getString(SP_PEKERJAAN_AYAH,"");
    }

    public String getSpPenghasilanAyah() {
        return sp.getString(SP_PENGHASILAN_AYAH,"");
    }

    public String getSpKebutuhanKhususAyah() {
        return sp.getString(SP_KEBUTUHAN_KHUSUS_AYAH,"");
    }

    public String getSpNikIbu() {
        // Each parent field is a separate key, so saving one field leaves the others as they were.
        return sp.getString(SP_NIK_IBU,"");
    }

    public String getSpNamaIbu() {
        return sp.getString(SP_NAMA_IBU,"");
    }

    public String getSpTanggalLahirIbu() {
        return sp.getString(SP_TANGGAL_LAHIR_IBU,"");
    }

    public String getSpPendidikanIbu() {
        return sp.getString(SP_PENDIDIKAN_IBU,"");
    }

    public String getSpPekerjaanIbu() {
        return sp.getString(SP_PEKERJAAN_IBU,"");
    }

    public String getSpPenghasilanIbu() {
        return sp.getString(SP_PENGHASILAN_IBU,"");
    }

    public String getSpKebutuhanKhususIbu() {
        return sp.getString(SP_KEBUTUHAN_KHUSUS_IBU,"");
    }

    public String getSpNamaWali() {
        // Guardian fields return "" when never saved, the same as the parent fields above.
        return sp.getString(SP_NAMA_WALI,"");
    }

    public String getSpTanggalLahirWali() {
        return sp.getString(SP_TANGGAL_LAHIR_WALI,"");
    }

    public String getSpPendidikanWali() {
        return sp.getString(SP_PENDIDIKAN_WALI,"");
    }

    public String getSpPekerjaanWali() {
        return sp.getString(SP_PEKERJAAN_WALI,"");
    }

    public String getSpPenghasilanWali() {
        return sp.getString(SP_PENGHASILAN_WALI,"");
    }

    public String getSpKwg() {
        // SP_KWG is declared at the top of the profile block but is read here, after the guardian
        // fields; its value is returned as saved.
        return sp.getString(SP_KWG,"");
    }

    //untuk ngebuat login tahan lama
    public Boolean getSPSudahLogin() {
        // getBoolean returns a primitive that is boxed here, so the result is never null; it stays
        // false until true is saved under SP_SUDAH_LOGIN.
        return sp.getBoolean(SP_SUDAH_LOGIN , false);
    }
}
