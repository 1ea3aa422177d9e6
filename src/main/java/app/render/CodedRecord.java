package app.render;

public class CodedRecord extends BaseOption {

    public boolean visible5 = true;
    public int lineWidth = 1;
    // The colour mode the pages are written in (0: colour).
    public int colorMode;

    /**
     * Always reports format code 44.
     */
    @Override
    public int getFormatCode() {
        return 44;
    }
}
