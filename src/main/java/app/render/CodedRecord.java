package app.render;

public class CodedRecord extends BaseOption {

    public boolean visible5 = true;
    public int lineWidth = 1;

    /**
     * Always reports format code 44.
     */
    @Override
    public int getFormatCode() {
        return 44;
    }
}
