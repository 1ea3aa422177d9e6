/*
 * StreamObject that also keeps a BaseTableAdapter, set once in the constructor.
 */
package app.core;

public final class TextStreamObject extends StreamObject
{
    public BaseTableAdapter content;

    public TextStreamObject(Context2 context,
        BaseTableAdapter content)
    {
        super(context);
        this.content = content;
    }
}
