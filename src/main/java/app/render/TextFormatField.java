package app.render;

import app.core.AttributeSet2;
import app.core.CodePageEncoding;
import app.core.FormatUtils;
import app.core.StringUtil;

public class TextFormatField extends FieldBase implements IndexResolver
{
    public static CodePageEncoding charset;
    public static final AttributeSet2 ESCAPES;
    
    @Override
    public final ElementRange getDefaultPart() {
        final Document3 document = this.context.startMarker.getDocument();
        String builder = "###";
        if (this.ensureState().hasArgument(0)) {
            final int i;
            // The character code may be given in hexadecimal
            if (this.getArgument().startsWith("0x") || this.getArgument().startsWith("0X")) {
                i = FormatUtils.parseHex(this.getArgument().substring(2));
            }
            else {
                i = FormatUtils.tryParseInt(this.getArgument());
            }
            if (i > 0) {
                if (this.ensureState().getSwitch("\\u") != null) {
                    builder = Character.toString((char)i);
                }
                else if (i <= 255) {
                    final char[] chars = TextFormatField.charset.decodeChars(new byte[] { (byte)i });
                    builder = new String(chars);
                }
            }
        }
        final StyledRun2 textRun = new TextSpan(document, builder);
        textRun.getLayoutCache().setName(StringUtil.isNotEmpty(this.getFormatSwitch()) ? this.getFormatSwitch() : this.context.startMarker.getLayoutCache().getName());
        textRun.getLayoutCache().setSize((this.getScale() > 0.0) ? this.getScale() : this.context.startMarker.getLayoutCache().getSize());
        return new ElementRange(textRun, true, textRun, true);
    }
    
    public String getFormatSwitch() {
        return this.ensureState().getSwitchArgument("\\f", false);
    }
    
    /**
     * Returns -1 when \s is absent or its argument does not parse; getDefaultPart uses only
     * positive values, so \s 0 also falls back.
     */
    public final double getScale() {
        final ArgumentParser pi = this.ensureState();
        double s = -1.0;
        if (pi.getSwitch("\\s") != null) {
            final double parsed = FormatUtils.parseAsDouble(pi.getSwitchArgument("\\s", false));
            if (!Double.isNaN(parsed)) {
                s = parsed;
            }
        }
        return s;
    }
    
    @Deprecated
    @Override
    public int lookupIndex(final int n) {
        return 0;
    }
    
    public String getArgument() {
        return this.ensureState().getArgument(0);
    }
    
    @Deprecated
    @Override
    public int indexOfName(final String s) {
        switch (TextFormatField.ESCAPES.indexOf(s)) {
            case 0:
            case 1:
            case 2:
            case 3: {
                return 1;
            }
            case 4:
            case 5: {
                return 2;
            }
            default: {
                return 0;
            }
        }
    }
    
    static {
        TextFormatField.charset = CodePageEncoding.getEncodingByCodePage(1252);
        ESCAPES = new AttributeSet2("\\a", "\\h", "\\j", "\\u", "\\f", "\\s");
    }
}
