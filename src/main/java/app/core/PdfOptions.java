package app.core;

/**
 * The options a PDF export follows beyond the save options: compliance is the standard the file
 * keeps to, and says whether the file is tagged, that is, carries a structure tree.
 */
public final class PdfOptions {
    public Compliance compliance = new Compliance();

    public static final class Compliance {
        public boolean tagged;
    }
}
