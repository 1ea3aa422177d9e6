/*
 * Extra style values plus page settings and a visibility flag that defaults to true.
 */
package app.render;

public class StyleHolder2 extends ExtraStyleValues
{
    public PageSettings format;

    public boolean visible = true;
}
