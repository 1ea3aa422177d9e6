/*
 * Base for text box measurement. The constructor takes a font's three glyph metrics, may widen
 * them, and converts them with toEm into startX, middleX and endX for the given font size. cjkFont
 * is true only when x is true and the font family appears in fontNames. Subclasses supply
 * measureChar.
 */
package app.core;

public abstract class TextBoxLayout implements Marker2 {

    public static String[] fontNames = new String[]{"FangSong", "KaiTi", "MS Gothic", "MS Mincho", "MS PGothic", "MS PMincho", "MS UI Gothic", "NSimSun", "SimHei", "SimSun", "SimSun-ExtB"};

    public float startX;
    public float middleX;
    public float endX;

    public boolean cjkFont;
    public Font font;

    public TextBoxLayout(Font font, float fontSize, boolean x, boolean y) {
        this.font = font;
        this.cjkFont = x && ArraySearch.containsString(fontNames, font.family);
        IntTriple metrics = font.glyphMetrics;
        int glyphCodeX = metrics.first;
        int glyphCodeY = metrics.second;
        int glyphCodeZ = metrics.third;
        if (y && font.loaded) {

            // Splits the part of the first two metrics that exceeds unitsPerEm between them
            // and extends the end by up to 30% of their sum.

            int dw1 = glyphCodeX + glyphCodeY;
            // Example: first 800, second 200, unitsPerEm 1000 gives dw1 1000, dw2 0, dx1 0, dx2
            // 300, z 800, w 200 and a third metric of 1300. When the excess dw2 exceeds 30% of
            // dw1, dx2 is negative and the end is not extended.
            int dw2 = dw1 - font.unitsPerEm;
            int dx1 = dw2 / 2;
            int dx2 = (int)(dw1 * 0.3) - dw2;
            int z = glyphCodeX + dx1;
            int w = glyphCodeY + (dw2 - dx1);
            glyphCodeZ = z + w + ((dx2 > 0) ? dx2 : 0);
            int doubleMiddle = w * 2;
            glyphCodeX = z;
            // The middle value is doubled only if the doubled value plus the start still fits
            // within the end; in the example above, 400 + 800 ≤ 1300, so the middle becomes 400.
            glyphCodeY = (doubleMiddle + z <= glyphCodeZ) ? doubleMiddle : w;
        }
        setPositions(glyphCodeX, glyphCodeY, glyphCodeZ, fontSize);
    }

    public abstract float measureChar(int c, float fontSize);

    public final void setPositions(int w1, int w2, int w3, float fontSize) {
        startX = font.toEm(w1, fontSize);
        middleX = font.toEm(w2, fontSize);
        endX = font.toEm(w3, fontSize);
    }
}
