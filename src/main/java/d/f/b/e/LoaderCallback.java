package d.f.b.e;

import android.view.View;

import java.util.List;

/**
 * What a loader (a_2, its field c) hands its results to, on the main thread: either the slides or
 * the message of a failure, once.
 */
public interface LoaderCallback {
    /**
     * The presentation's slides in order, each a view that draws one slide.
     */
    void onSlides(List<View> slides);

    void onError(String message);
}
