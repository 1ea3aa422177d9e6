package jaltalio.allfilesviewer;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Privacy notice, shown by SplashActivity until it is accepted: the accept button stores "accept"
 * in preferences "PREFSs" and opens MainActivity.
 */
public class PrivacyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        Button acceptBtn = findViewById(R.id.accept);
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSharedPreferences("PREFSs", MODE_PRIVATE).edit().putBoolean("accept", true).apply();
                startActivity(new Intent(PrivacyActivity.this, MainActivity.class));
                // Like the splash, the notice leaves the back stack once accepted.
                finish();
            }
        });
    }
}
