package d.f.b.e.f;

import java.io.File;

/**
 * Loading settings: tempDirectory is the folder the engine unpacks a presentation's media into, by default
 * the temporary folder (on Android the app's cache folder).
 */
public final class LoadSettings {
    public File tempDirectory = new File(System.getProperty("java.io.tmpdir"));
}
