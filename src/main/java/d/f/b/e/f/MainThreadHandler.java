package d.f.b.e.f;

import android.content.Context;
import android.os.Handler;

/**
 * A handler on the main thread of the context it is made with; the loader hands its results over
 * through it, and makes the slide views with its context.
 */
public final class MainThreadHandler extends Handler {
    public final Context context;

    public MainThreadHandler(Context context) {
        super(context.getMainLooper());
        this.context = context;
    }
}
