/*
 * Puts one fragment at a time into the framebiodata container under a tab bar. onCreate shows
 * DataMahasiswaFragment on a first start only. Each tab selection replaces it with a new fragment:
 * position 0 gets DataMahasiswaFragment and any other position gets DataKeluargaFragment. Back
 * always starts HomeActivity and finishes this screen.
 */
package obbenix.net.obbenix.mobile;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

/**
 * Biodata screen (drawer item idItem1). Its two tabs show DataMahasiswaFragment and
 * DataKeluargaFragment, one at a time; each fragment brings its own toolbar and drawer.
 */
public class BiodataActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biodata);
        TabLayout tabLayout = findViewById(R.id.tabbiodata);
        tabLayout.addOnTabSelectedListener(this);
        // Skipped on recreation because the fragment manager restores the fragment it already
        // holds, so adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            tampilkan(new DataMahasiswaFragment());
        }
    }

    private void tampilkan(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.framebiodata, fragment).commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each selection builds a new instance rather than reusing one. Reselecting the current
        // tab does nothing, because onTabReselected is empty.
        tampilkan(tab.getPosition() == 0 ? new DataMahasiswaFragment() : new DataKeluargaFragment());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    public void backButtonHandler() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
