/*
 * Installs MultiDex as soon as the base context is attached, so classes in secondary dex files
 * load before other app code runs.
 */
package jaltalio.allfilesviewer;

import android.support.multidex.MultiDex;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
