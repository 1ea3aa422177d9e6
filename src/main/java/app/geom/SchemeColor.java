/*
 * Names the color slots a theme or scheme can resolve.
 */
package app.geom;

public enum SchemeColor
{
    Accent1, Accent2, Accent3, Accent4, Accent5, Accent6, Text1, Text2, Background1, Background2, Light1, Light2, Dark1, Dark2, HyperlinkFollowed, Hyperlink, StyleColor;
}
