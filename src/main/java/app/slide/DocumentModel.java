package app.slide;

import app.geom.ColorResolver;
import app.geom.ColorSource;
import app.geom.ThemeColors;
import app.slides.io.Document2;
import app.style.EmptyElement;
import app.style.PropertyValue;
import app.text.script.ScriptType;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A theme as ThemeBuilder builds it: its colors, its major and minor fonts (keyed "latin", "ea",
 * "cs" and by script, such as "Jpan"), and its style matrix. Style references resolve against it,
 * and master slides take their colors from it.
 */
public final class DocumentModel implements ColorSource {
    public Document2 document;
    public ThemeColors colors;
    public Map majorFont;
    public Map minorFont;
    /** Fill styles, referenced by indexes 1 to 999. */
    public List fillStyles;
    /** Line styles, referenced by indexes from 1. */
    public List lineStyles;
    /** Background fill styles, referenced by indexes from 1001. */
    public List effectStyles;

    public DocumentModel(Document2 document, byte unused) {
        this.document = document;
    }

    @Override
    public final ColorResolver getColorResolver() {
        return colors;
    }

    /**
     * The fill style at a 1-based index; index 0 means no fill.
     */
    public final PropertyValue getFillStyle(int index) {
        if (index == 0) {
            return EmptyElement.INSTANCE;
        }
        return (PropertyValue) fillStyles.get(index - 1);
    }

    /**
     * A fill by style matrix index: from 1001 the background fills, below it the fill styles; 0
     * and 1000 mean no fill.
     */
    public final PropertyValue getElement(int index) {
        if (index == 1000) {
            return EmptyElement.INSTANCE;
        }
        if (index > 1000) {
            return (PropertyValue) effectStyles.get(index - 1001);
        }
        return getFillStyle(index);
    }

    /**
     * The font of fonts for the script of the locale: East Asian text takes the font given for
     * the locale's script ("Jpan", "Hang", "Hans" or "Hant") and else the "ea" font, complex
     * script text likewise with "Arab", "Hebr", "Thai" … and "cs", other text the "latin" font.
     * An empty name counts as none; null when there is none.
     */
    public static String resolveFontName(Locale locale, ScriptType scriptType, Map fonts) {
        String name = null;
        if (scriptType == ScriptType.EAST_ASIAN || scriptType == ScriptType.COMPLEX_SCRIPT) {
            String script = scriptOf(locale);
            if (script != null) {
                name = (String) fonts.get(script);
            }
            if (name == null || name.length() == 0) {
                name = (String) fonts.get(scriptType == ScriptType.EAST_ASIAN ? "ea" : "cs");
            }
        } else {
            name = (String) fonts.get("latin");
        }
        return name == null || name.length() == 0 ? null : name;
    }

    /**
     * The script code that theme fonts are keyed by for a locale, or null.
     */
    public static String scriptOf(Locale locale) {
        String language = locale.getLanguage();
        if ("ja".equals(language)) {
            return "Jpan";
        } else if ("ko".equals(language)) {
            return "Hang";
        } else if ("zh".equals(language)) {
            String country = locale.getCountry();
            return "TW".equals(country) || "HK".equals(country) || "MO".equals(country) ? "Hant" : "Hans";
        } else if ("ar".equals(language) || "fa".equals(language) || "ur".equals(language)) {
            return "Arab";
        } else if ("he".equals(language) || "iw".equals(language)) {
            return "Hebr";
        } else if ("th".equals(language)) {
            return "Thai";
        }
        return null;
    }
}
