/*
 * Splash screen that animates its logo, texts and image, then waits 4 seconds on a background
 * thread. After the wait it opens KampusActivity if a network is connected. With no connection it
 * shows an indefinite Snackbar whose Retry relaunches the splash, which restarts the wait.
 */
package obbenix.net.obbenix.mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

public class MainActivity extends AppCompatActivity {

    private ImageView imageView,imageView1;
    private TextView textView1, textView2, textView3, textView4;
    public static final String NIM ="nim";

    ProgressDialog progressDialog,progressDialog1;
    SharedPrefManager sharedPrefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        imageView = findViewById(R.id.logo);
        textView1 = findViewById(R.id.text1);
        textView2 = findViewById(R.id.text5);
        textView3 = findViewById(R.id.text3);
        textView4 = findViewById(R.id.text4);
        imageView1 = findViewById(R.id.gbr1);

        sharedPrefManager = new SharedPrefManager(this);

        // animasi splash
        final Animation myanim = AnimationUtils.loadAnimation(this,R.anim.frombottom);
        // One Animation instance drives all six views, so they move in step.
        imageView.startAnimation(myanim);
        textView1.startAnimation(myanim);
        textView2.startAnimation(myanim);
        textView3.startAnimation(myanim);
        textView4.startAnimation(myanim);
        imageView1.startAnimation(myanim);

        // kondisi jeda URL server
        new Thread(){
            public void run(){
                try {
                    sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }finally {
                    // Inside finally, so an interrupted sleep only shortens the wait and the
                    // network check still runs.
                    ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.splashLayout), "Tidak ada koneksi internet", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Retry", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Relaunching with the same intent restarts the splash,
                                    // including the animation and the full 4-second wait.
                                    Intent intent = getIntent();
                                    finish();
                                    startActivity(intent);
                                }
                            });
                    // getActiveNetworkInfo returns null when no network is active, so null counts
                    // as offline.
                    if (networkInfo != null && networkInfo.isConnected()) {
                        snackbar.dismiss();
                        Intent intent = new Intent(MainActivity.this,KampusActivity.class);
                        startActivity(intent);
                        // Finishing keeps Back in KampusActivity from returning to the splash.
                        finish();
                    } else {
                        snackbar.show();
                    }
                }

            }
        }.start();



    }
}
