package app.core;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Measures characters as the host platform lays them out, in a typeface of the font's family and
 * style, instead of from the widths in the font's own glyph table.
 */
public final class TableStyle extends TextBoxLayout {
    public final Paint paint = new Paint();

    public TableStyle(Font font, float fontSize, boolean cjk, boolean fitMetrics) {
        super(font, fontSize, cjk, fitMetrics);
        int style = (font.bold ? Typeface.BOLD : 0) | (font.italic ? Typeface.ITALIC : 0);
        this.paint.setTypeface(Typeface.create(font.family, style));
    }

    @Override
    public final float measureChar(int c, float fontSize) {
        this.paint.setTextSize(fontSize);
        return this.paint.measureText(new String(Character.toChars(c)));
    }
}
