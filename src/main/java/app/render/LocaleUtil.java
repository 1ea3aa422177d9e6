package app.render;

/**
 * Language ids as the XML formats write them.
 */
public final class LocaleUtil {
    private LocaleUtil() {
    }

    /**
     * Office Open XML writes the language tag ("en-US", or four hex digits for an id that has no
     * tag); the older WordprocessingML writes the id as four hex digits ("0409").
     */
    public static String formatLanguageId(int languageId, boolean openXml) {
        return openXml ? ConnectorType.getLanguageTag(languageId) : String.format("%04X", languageId & 0xFFFF);
    }
}
