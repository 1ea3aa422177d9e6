package d.f.b.e.f;

import java.io.File;

/**
 * Loading settings: a is the folder the engine unpacks a presentation's media into, by default
 * the temporary folder (on Android the app's cache folder).
 */
public final class b_2 {
    public File a = new File(System.getProperty("java.io.tmpdir"));
}
