package app.render;

/**
 * The character attributes of one style:text-properties element of an OpenDocument file, as the
 * attribute values to write; a null value is not written. attrCount counts the gathered values
 * that produce output.
 */
public final class TextProperties {
    public int attrCount;
    /** The revision entry met while gathering, whose properties are gathered too. */
    public RevisionEntry revision;
    public String backgroundColor;
    public String blinking;
    public String color;
    public String country;
    public String countryAsian;
    public String countryComplex;
    public String display;
    public String fontName;
    public String fontNameAsian;
    public String fontNameComplex;
    public String fontRelief;
    public String fontSize;
    public String fontSizeAsian;
    public String fontSizeComplex;
    public String fontStyle;
    public String fontStyleAsian;
    public String fontStyleComplex;
    public String fontVariant;
    public String fontWeight;
    public String fontWeightAsian;
    public String fontWeightComplex;
    public String hyphenPushChars;
    public String hyphenRemainChars;
    public String hyphenate;
    public String language;
    public String languageAsian;
    public String languageComplex;
    public String letterSpacing;
    public String lineThroughStyle;
    public String lineThroughType;
    public String locale;
    public String localeAsian;
    public String localeComplex;
    public String rotationAngle;
    public String rotationScale;
    public String textOutline;
    public String textPosition;
    public String textScale;
    public String textShadow;
    public String textTransform;
    public String underlineColor;
    public String underlineMode;
    public String underlineStyle;
    public String underlineType;
    public String underlineWidth;
    public String useWindowFontColor;
}
