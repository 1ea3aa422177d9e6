/*
 * Home screen that asks for storage read and write access and offers two entry points, one opening
 * DocumentsList and one opening FilesList. Both entry points need both permissions, and each may
 * show an interstitial first, opening its list from the ad's close callback instead. adCounter is
 * static so FilesList can keep one tap count across screens. Pressing back shows a custom exit
 * dialog instead of leaving.
 */
package jaltalio.allfilesviewer;

import android.support.v7.app.AppCompatActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ui.grid.DismissListener;
import ui.grid.ExitListener;
import ui.grid.MainProgressListener;
import ui.grid.OpenDeveloperPageListener;

public class MainActivity extends AppCompatActivity {
    private static final int REQUEST_PERMISSIONS_CODE = 1001;
    public InterstitialAd interstitialAd;
    public AdView bannerAd;
    /**
     * Raised by FilesList on each tap and reset to 0 once it has passed 1.
     */
    public static int adCounter = 0 ;

    /**
     * super is not called, so back never closes this screen directly; leaving depends on the
     * dialog's buttons. The listeners are attached after show, and the no button's listener also
     * receives the dialog.
     */
    @Override
    public void onBackPressed() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        View exitDialogView = getLayoutInflater().inflate(R.layout.exit_layout, null);
        Button yesBtn = exitDialogView.findViewById(R.id.yes);
        Button noBtn = exitDialogView.findViewById(R.id.no);
        Button rateBtn = exitDialogView.findViewById(R.id.rate);
        builder.setView(exitDialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        yesBtn.setOnClickListener(new ExitListener(this));
        rateBtn.setOnClickListener(new OpenDeveloperPageListener(this));
        noBtn.setOnClickListener(new DismissListener(this, alertDialog));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Asks on every creation while either permission is missing; the answer arrives in
        // onRequestPermissionsResult.
        if (!hasStoragePermissions())
            requestStoragePermissions();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        bannerAd = findViewById(R.id.bannerMain);
        AdRequest adBannerRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adBannerRequest);
        bannerAd.setAdListener(new MainProgressListener(this));
    }
    /**
     * Takes the clicked View; without both permissions it shows a toast and asks again rather than
     * opening anything.
     */
    public void OpenDocuments(View view) {
        if (hasStoragePermissions() ){
            // When interstitialAd.isLoaded() holds, the list screen opens from the callback below;
            // otherwise it opens at once. The callback passes a fresh request before opening the
            // screen.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Intent intent = new Intent(MainActivity.this, DocumentsList.class);
                startActivity(intent);
            }
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent intent = new Intent(MainActivity.this, DocumentsList.class);
                    startActivity(intent);

                }
            });
        }
        else {
            Toast.makeText(this, "Permission Not Granted.", Toast.LENGTH_SHORT).show();
            requestStoragePermissions();
        }
    }
    /**
     * Same flow as OpenDocuments, with FilesList as the screen opened.
     */
    public void OpenFiles(View view) {
        if (hasStoragePermissions()) {

            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {

                Intent intent = new Intent(MainActivity.this, FilesList.class);
                startActivity(intent);
            }
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent intent = new Intent(MainActivity.this, FilesList.class);
                    startActivity(intent);

                }
            });
            }

            else {
            Toast.makeText(this, "Permission Not Granted.", Toast.LENGTH_SHORT).show();
            requestStoragePermissions();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored, as is an empty result, which the platform delivers when
        // the request is interrupted.
        if (requestCode != REQUEST_PERMISSIONS_CODE || grantResults.length <= 0)
            return;
        // Indices 0 and 1 follow the order of the array in requestStoragePermissions: write first,
        // then read.
        boolean writePermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        boolean readPermissionGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
        // A denial only shows a toast; the next tap on either entry point asks again.
        if (!writePermissionGranted || !readPermissionGranted) {
            Toast.makeText(this, "Permissions Denied!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Both must be granted; holding only one counts as not granted.
     */
    public final boolean hasStoragePermissions() {
        int writePermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED;
    }
    public final void requestStoragePermissions() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
       android.support.v4.app.ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS_CODE);
    }
}
