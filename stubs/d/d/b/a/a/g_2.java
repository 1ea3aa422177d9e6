package d.d.b.a.a;

import android.content.Context;

/**
 * Stand-in for the ads SDK's interstitial ad, which is not rebuilt here: d(id) sets the ad unit,
 * b(request) loads, c(listener) sets the listener, a() tells whether an ad is loaded and f() shows
 * it. It never loads one, so a() is false and the screens take their own path.
 */
public class g_2 {

    public final Context context;
    public String adUnitId;
    public a_2 adListener;

    public g_2(Context context) {
        this.context = context;
    }

    public boolean a() {
        return false;
    }

    public void b(c_2 request) {
    }

    public void c(a_2 listener) {
        adListener = listener;
    }

    public void d(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Show the loaded ad: there is none. */
    public void f() {
    }
}
