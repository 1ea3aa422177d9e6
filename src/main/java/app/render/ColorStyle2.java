/*
 * String style values for an XmlNamePair. Background and foreground colour both start as
 * "#ffffff"; the other fields start as null.
 */
package app.render;

public class ColorStyle2 extends XmlNamePair {

    public String fontFamily;
    public String fontWeight;
    public String fontStyle;
    public String textDecoration;
    public String textAlign;
    public String borderColor;
    public String shadowColor;
    public String backgroundColor = "#ffffff";
    public String foregroundColor = "#ffffff";
}
