package d.f.b.e;

import app.document.util.ResourceStrings;

import java.io.File;

/**
 * What a loader reads: the file a, the messages b, the settings c and the handler d that takes
 * the results to the main thread. The caller sets b, c and d.
 */
public final class c_2 {
    public File a;
    public ResourceStrings b;
    public d.f.b.e.f.b_2 c;
    public d.f.b.b_2 d;

    public c_2(File file) {
        this.a = file;
    }
}
