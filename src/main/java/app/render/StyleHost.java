package app.render;

/**
 * Names are read and written by int position through getNameAt and setNameAt.
 */
public interface StyleHost {

    public void accept(ModeBox arg1);

    public void setNameAt(int arg1, String arg2);

    public Document3 getStyle();

    public String getNameAt(int arg1);

    public boolean isEmpty();

    public ElementWriter getFont();

    public int getCount3();

    public void applyTo(AttributeContainer arg1, boolean arg2);

    public int getIndex();

    public boolean isOpenXml();

    public int getMode();

    public ElementWriter getWriter();

    public Document3 getDocument();
}
