package app.core;

/**
 * A step that a PDF export runs on the finished file, such as signing it; options.mode says
 * which.
 */
public final class Finisher {
    public Options options = new Options();

    public static final class Options {
        public int mode;
    }
}
