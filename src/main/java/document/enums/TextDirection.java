package document.enums;

/**
 * Text flow directions: horizontal plus several vertical and WordArt vertical variants.
 */
public enum TextDirection 
{
    Horizontal,

    Vertical,

    Vertical270,

    EastAsianVertical,

    MongolianVerticl,

    WordArtVertical,

    WordArtVerticalRightToLeft
}
