/*
 * Decodes a text record's raw bytes into its label according to the charset field. For records
 * flagged closed, it then shrinks a running scale so the text fits its clip rectangle, before
 * handing drawing to RenderContext.drawTextRecord.
 */
package app.wmf;

import android.graphics.RectF;

import app.emf.reader.ByteSource;
import app.emf.reader.RenderOptions;
import app.gdi.core.RenderContext;
import app.gdi.text.PathShape;
import app.wmf.types.FontCharset;

import java.io.UnsupportedEncodingException;

public final class TextObject extends RenderContext {

    /**
     * Compared against FontCharset codes in drawText; nothing in this class assigns it.
     */
    public int charset;
    public float scale;

    public TextObject(ByteSource source, RenderOptions options) {
        super(source, options);
        scale = 1.0f;
    }

    @Override
    public final void drawText(PathShape text) {
        if (text.data != null) {
            try {
                String value;
                // ANSI text is decoded as Windows-1252, the Windows ANSI code page.
                // Any charset other than ANSI, symbol or Russian gives an empty label.
                if (FontCharset.ANSI_CHARSET.code == charset) {
                    value = new String(text.data, "Cp1252");
                } else if (FontCharset.SYMBOL_CHARSET.code == charset) {
                    StringBuilder sb = new StringBuilder();
                    for (byte aB : text.data) {
                        // Masking with 0xff turns signed bytes into keys 0 to 255.
                        String value1 = SymbolTable.table.get(aB & 0xff);
                        if (value1 != null) {
                            sb.append(value1);
                        }
                    }
                    value = sb.toString();
                } else if (FontCharset.RUSSIAN_CHARSET.code == charset) {
                    value = new String(text.data, "Cp1251");
                } else {
                    value = "";
                }
                text.label = value;
            } catch (UnsupportedEncodingException ignore) {
                ignore.printStackTrace();
            }
        }
        if (text.closed) {
            float[] point = new float[]{textPaint.measureText(text.getName()), 0};
            RectF textRect = new RectF(text.clip);

            canvas.getMatrix().mapPoints(point);
            canvas.getMatrix().mapRect(textRect);
            // A scale below 1 applies only when the mapped text width exceeds the mapped clip
            // width. For example, a clip width of 100 and a text width of 200 give 0.8 * 0.5 =
            // 0.4.
            float scale = (point[0] > textRect.width()) ? 0.8f * (textRect.width() / point[0]) : 1f;
            if (scale < this.scale) {
                this.scale = scale;
            }
        }
        // The local scale is out of scope here, so this passes the field. That is the smallest
        // factor seen across all calls so far, which starts at 1.0.
        super.drawTextRecord(text, scale);
    }
}
