/*
 * Global map from a lowercase file extension to an extractor class. Loading Extractor fills the
 * map, so it is ready once this class initializes. If that class is not found, the map stays empty
 * and only an error is logged.
 */
package app.document.extract;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ExtractorRegistry {
    public static ExtractorRegistry instance;
    public static final Map extractors = new ConcurrentHashMap();

    static {
        // Loading Extractor runs its static initializer, which registers the extractors.
        try {
            Class.forName(Extractor.class.getName());
        } catch (ClassNotFoundException e) {
            Log.e("Olivephone", "Can not found Extractor class. Alternate your proguard configuration.", e);
        }
    }
}
