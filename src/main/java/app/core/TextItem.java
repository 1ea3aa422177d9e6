/*
 * XmlStreamException subtype built from text and a DateInfo, both passed straight to super.
 */
package app.core;

public final class TextItem extends XmlStreamException
{
    public TextItem(final String text, DateInfo fontInfo)
    {
        super(text, fontInfo);
    }
}
