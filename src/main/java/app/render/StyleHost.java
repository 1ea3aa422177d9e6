package app.render;

/**
 * Names are read and written by int position through lookupStyleName and setNameAt.
 */
public interface StyleHost {

    public void writeHeaderFooter(ModeBox arg1);

    public void setNameAt(int arg1, String arg2);

    public Document3 getStyle();

    public String lookupStyleName(int arg1);

    public boolean isEmpty();

    public ElementWriter getFont();

    public DocumentWriter getXmlWriter();

    public int getCount3();

    public int nextId();

    public void notifyAttributeChanged(AttributeContainer arg1, boolean arg2);

    public int getIndex();

    public boolean isOpenXml();

    public int getMode();

    public ElementWriter getWriter();

    public Document3 getDocument();

    public void logMessage(int category, String message);
}
