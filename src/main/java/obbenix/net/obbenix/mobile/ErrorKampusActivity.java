/*
 * Shows an error screen with a single back image that returns to KampusActivity.
 */
package obbenix.net.obbenix.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ErrorKampusActivity extends AppCompatActivity {
    ImageView imageView;
    TextView namakampus;
    SharedPrefManager sharedPrefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_kampus);
        imageView = findViewById(R.id.buttonkembali1);
        namakampus = findViewById(R.id.namakampus);
        sharedPrefManager = new SharedPrefManager(this);
        // Finishing after starting KampusActivity keeps this screen off the back stack, so Back
        // from the campus screen does not return here.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ErrorKampusActivity.this,KampusActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
