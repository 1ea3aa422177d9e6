/*
 * Mutable holder for a sheet, a line range and its own WriterState; it starts out not complete.
 */
package app.render;

public final class NumberingState extends XmlNamePair
{

    public PageSettings sheet;
    public int startLine;
    public int endLine;
    public WriterState properties;
    public boolean complete;

    public NumberingState()
    {
        properties = new WriterState();
        complete = false;
    }
}
