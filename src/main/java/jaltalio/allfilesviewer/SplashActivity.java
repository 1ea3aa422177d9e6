/*
 * Launch screen that forwards to MainActivity when the "accept" preference is true, otherwise to
 * PrivacyActivity, and then finishes. With a network connection and the "firstRun" preference set,
 * the move waits for an interstitial to close, or for three failed loads; otherwise it happens
 * after splashDelay. onCreate makes that choice at launch, and onResume makes it again on later
 * resumes.
 */
package jaltalio.allfilesviewer;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {

    /**
     * Milliseconds to wait before moving on when no ad is shown.
     */
    public int splashDelay = 1000;

    public InterstitialAd interstitialAd;
    public SharedPreferences prefs;
    public boolean adClosed, navigated;
    public int adFailures;
    private boolean skipNextResume;

    /**
     * finish takes the splash off the back stack, so going back from the next screen does not
     * return here.
     */
    public static void openNextScreen(SplashActivity splashActivity) {
        boolean isAccepted = splashActivity.prefs.getBoolean("accept", false);
        Intent intent;
        if (isAccepted) {
            intent = new Intent(splashActivity, MainActivity.class);
        } else {
            intent = new Intent(splashActivity, PrivacyActivity.class);
        }
        splashActivity.startActivity(intent);
        splashActivity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prefs = getSharedPreferences("PREFSs", MODE_PRIVATE);
        skipNextResume = true;
        // firstRun defaults to false, so with no stored value the ad is skipped and the delay path
        // is taken.
        boolean isFirstRun = prefs.getBoolean("firstRun", false);
        if (isNetworkAvailable() && isFirstRun)
            showInterstitial();
        else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openNextScreen(SplashActivity.this);
                }
            }, splashDelay);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate at launch; that first call is skipped so the
        // check runs only once then.
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        if (isNetworkAvailable() && prefs.getBoolean("firstRun", false))
            showInterstitial();
        else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openNextScreen(SplashActivity.this);
                }
            }, splashDelay);
        }
    }

    /**
     * getActiveNetworkInfo is null when no network is active, which counts as offline here.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
    }

    /**
     * Each call builds a new InterstitialAd, so a retry after a failure replaces the field, and
     * the listener's isLoaded and show calls then act on the newest instance.
     */
    public void showInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openNextScreen(SplashActivity.this);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adFailures++;
                // The first and second failures retry; the third opens the next screen, and
                // navigated keeps later failures from opening it again or retrying.
                if (adFailures > 2 && !navigated) {
                    navigated = true;
                    openNextScreen(SplashActivity.this);
                } else if (!navigated)
                    showInterstitial();
            }

            @Override
            public void d() {
                adClosed = true;
            }

            @Override
            public void onAdLoaded() {

                if (interstitialAd.isLoaded())
                    interstitialAd.show();
                else {
                    openNextScreen(SplashActivity.this);
                }
            }
        });
    }
}
