/*
 * Declares the services a style writer can ask of its host: style name lookup and storage, element
 * and XML writers, the documents, id allocation, attribute change notices, mode and format
 * queries, and logging by category.
 */
package app.render;

/**
 * Names are read and written by int position through lookupStyleName and setNameAt.
 */
public interface StyleHost {

    public void writeHeaderFooter(ModeBox headerFooter);

    public void setNameAt(int styleIndex, String styleId);

    public Document3 getStyle();

    public String lookupStyleName(int styleIndex);

    public boolean isEmpty();

    public ElementWriter getFont();

    public DocumentWriter getXmlWriter();

    public int getCount3();

    public int nextId();

    public void notifyAttributeChanged(AttributeContainer properties, boolean value);

    public int getIndex();

    public boolean isOpenXml();

    public int getMode();

    public ElementWriter getWriter();

    public Document3 getDocument();

    public void logMessage(int category, String message);
}
