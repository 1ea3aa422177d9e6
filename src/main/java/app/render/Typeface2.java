/*
 * Describes a typeface: its names and family, style flags such as bold, italic and serif, and
 * links to parent, base, derived, fallback and variant typefaces.
 */
package app.render;

public interface Typeface2 {
    String[] getAltNames();

    Typeface2 getBaseTypeface();

    Typeface2 getDerived();

    String getFamily();

    Typeface2 getFallback();

    String getName();

    String getPanose();

    Typeface2 getParent();

    String getStyleName();

    Typeface2[] getVariants();

    boolean isBold();

    boolean isKeepWithNext();

    boolean isItalic();

    boolean isScalable();

    boolean isSerif();

    boolean isSymbol();

    String resolveName(String name, String defaultName);

    boolean isEmbedded();

    String getAlias(String alias);
}
