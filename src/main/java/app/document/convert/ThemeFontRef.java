/*
 * Resolves a theme font reference to a TypeSet holding the resolved font name, and supplies a
 * fallback colour from whichever colour element the font reference carries. resolve picks the
 * theme's minor or major font according to fontType. defaultValue walks the colour kinds in a
 * fixed order and returns the first one present.
 */
package app.document.convert;

import app.slides.io.StubMarker;
import app.drawingml.parser.FontReferenceParser;
import app.drawingml.parser.HslColor;
import app.drawingml.parser.PresetColor;
import app.drawingml.parser.SRgbColor;
import app.drawingml.parser.ScRgbColor;
import app.drawingml.parser.SchemeColor;
import app.drawingml.parser.SystemColor;
import app.text.script.ScriptType;
import app.slide.DocumentModel;
import app.style.AttrRefValue;
import app.style.ColorValue;
import app.style.ColorValue2;
import app.style.ObjectValue;
import app.style.PropertyValue;
import app.style.StringValue;
import app.style.SysColorValue;
import app.style.TypeSet;
import app.style.ValueFactory2;
import app.style.enums.NamedColor;

import java.util.Locale;

public final class ThemeFontRef extends ValueFactory2 {
    public final String fontType;
    
    public final FontReferenceParser fontSource;
    
    public ThemeFontRef(ConversionJob context, String fontType, FontReferenceParser fontSource) {
        super();
        this.fontType = fontType;
        this.fontSource = fontSource;
    }
    
    @Override
    public final PropertyValue resolve(DocumentModel theme) {
        TypeSet typeset;
        // Within this method the script is always East Asian and the locale is the JVM default, so
        // the chosen name depends on the machine's locale setting.
        ScriptType scriptType = ScriptType.EAST_ASIAN;
        // Only "minor" and "major" pick a font. Any other fontType, null included, gives an
        // ObjectValue holding null, and on that path a null theme is never checked.
        if("minor".equals(fontType)) {
            Locale locale = Locale.getDefault();
            if(theme == null) {
                throw new NullPointerException();
            }
            typeset = new TypeSet();
            String fontName = DocumentModel.resolveFontName(locale, scriptType, theme.minorFont);
            // When no name resolves, the TypeSet is still returned, only without a 1701 entry.
            if(fontName != null) {
                StringValue nameValue = new StringValue(fontName);
                typeset.set(1701, nameValue);
            }
        } 
        else if("major".equals(fontType)) {
            Locale locale = Locale.getDefault();
            if(theme == null) {
                throw new NullPointerException();
            }
            typeset = new TypeSet();
            String fontName = DocumentModel.resolveFontName(locale, scriptType, theme.majorFont);
            if(fontName != null) {
                StringValue nameValue = new StringValue(fontName);
                typeset.set(1701, nameValue);
            }
        } 
        else {
            typeset = null;
        }
        return new ObjectValue(typeset);
    }
    
    @Override
    public final ColorValue defaultValue() {
        String code;
        FontReferenceParser fontRef = fontSource;
        ScRgbColor scRgb = fontRef.scRgbColor;
        if(scRgb != null) {
            int r = scRgb.red;
            int g = scRgb.green;
            int b = scRgb.blue;
            return ColorValue.fromRgbPercent(r, g, b);
        } 
        SRgbColor sRgb = fontRef.srgbColor;
        if(sRgb != null) {
            byte[] rgbBytes = sRgb.value;
            // new String uses the platform default charset. Bytes that are not valid hex make
            // Integer.valueOf throw NumberFormatException; for example, the bytes of "FF8000" give
            // 0xFF8000.
            code = new String(rgbBytes);
            // colour bytes hold a hexadecimal RGB string
            return ColorValue.fromRgb(Integer.valueOf(code, 16));
        } 
        HslColor hslColor = fontRef.hslColor;
        if(hslColor != null) {
            int h = hslColor.hue;
            int s = hslColor.sat;
            int l = hslColor.lum;
            return ColorValue.fromHsl(h, s, l);
        } 
        SystemColor sysColor = fontRef.sysColor;
        SchemeColor schemeColor;
        if(sysColor == null) {
            schemeColor = fontRef.schemeColor;
            if(schemeColor != null) {
                String code2 = schemeColor.value;
                app.geom.SchemeColor colorValue = AttributeParsers.parseThemeColorSlot(code2);
                return new ColorValue2(colorValue);
            }
            PresetColor presetColor = fontRef.presetColor;
            if(presetColor != null) {
                String code3 = presetColor.value;
                NamedColor val = AttributeParsers.parseNamedColor(code3);
                return new AttrRefValue(val);
            }
            return null;
        }
        byte[] sysBytes = sysColor.lastColor;
        // An empty lastColor gives a SysColorValue with the stub marker; otherwise the bytes are
        // read as hex, just as in the sRGB case.
        if(sysBytes.length == 0) {
            StubMarker marker = StubMarker.Stub;
            return new SysColorValue(marker);
        }
        code = new String(sysBytes);
        return ColorValue.fromRgb(Integer.valueOf(code, 16));
    }
}
