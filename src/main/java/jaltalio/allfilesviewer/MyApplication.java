package jaltalio.allfilesviewer;

import a.b.f.a_2;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        // Runs once the base context exists, ahead of onCreate.
        super.attachBaseContext(base);
        a_2.f(this);
    }

}
