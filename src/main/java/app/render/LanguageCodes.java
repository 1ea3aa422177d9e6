package app.render;

import java.util.HashMap;
import java.util.Locale;

/**
 * Windows language ids (LCIDs) of language tags such as "en-US". A tag without a region takes
 * the id of the first region listed for its language, so "fr" gives fr-FR.
 */
public final class LanguageCodes {
    /**
     * Pairs of tag and id. The first entry of each language is its default region.
     */
    private static final Object[] TABLE = {
        "ar-SA", 0x0401, "bg-BG", 0x0402, "ca-ES", 0x0403, "zh-CN", 0x0804, "cs-CZ", 0x0405,
        "da-DK", 0x0406, "de-DE", 0x0407, "el-GR", 0x0408, "en-US", 0x0409, "es-ES", 0x0C0A,
        "fi-FI", 0x040B, "fr-FR", 0x040C, "he-IL", 0x040D, "hu-HU", 0x040E, "is-IS", 0x040F,
        "it-IT", 0x0410, "ja-JP", 0x0411, "ko-KR", 0x0412, "nl-NL", 0x0413, "nb-NO", 0x0414,
        "pl-PL", 0x0415, "pt-BR", 0x0416, "ro-RO", 0x0418, "ru-RU", 0x0419, "hr-HR", 0x041A,
        "sk-SK", 0x041B, "sq-AL", 0x041C, "sv-SE", 0x041D, "th-TH", 0x041E, "tr-TR", 0x041F,
        "ur-PK", 0x0420, "id-ID", 0x0421, "uk-UA", 0x0422, "be-BY", 0x0423, "sl-SI", 0x0424,
        "et-EE", 0x0425, "lv-LV", 0x0426, "lt-LT", 0x0427, "fa-IR", 0x0429, "vi-VN", 0x042A,
        "hy-AM", 0x042B, "eu-ES", 0x042D, "mk-MK", 0x042F, "af-ZA", 0x0436, "ka-GE", 0x0437,
        "hi-IN", 0x0439, "ms-MY", 0x043E, "kk-KZ", 0x043F, "sw-KE", 0x0441, "bn-IN", 0x0445,
        "ta-IN", 0x0449, "te-IN", 0x044A, "mr-IN", 0x044E, "gl-ES", 0x0456, "zh-TW", 0x0404,
        "de-CH", 0x0807, "en-GB", 0x0809, "es-MX", 0x080A, "fr-BE", 0x080C, "it-CH", 0x0810,
        "nl-BE", 0x0813, "nn-NO", 0x0814, "pt-PT", 0x0816, "sv-FI", 0x081D, "ar-EG", 0x0C01,
        "zh-HK", 0x0C04, "de-AT", 0x0C07, "en-AU", 0x0C09, "fr-CA", 0x0C0C, "zh-SG", 0x1004,
        "de-LU", 0x1007, "en-CA", 0x1009, "fr-CH", 0x100C, "en-NZ", 0x1409, "en-IE", 0x1809,
        "en-ZA", 0x1C09, "es-CO", 0x240A, "es-AR", 0x2C0A, "en-IN", 0x4009, "es-US", 0x540A
    };

    private static final HashMap<String, Integer> BY_TAG = new HashMap<String, Integer>();

    static {
        for (int i = 0; i < TABLE.length; i += 2) {
            String tag = ((String) TABLE[i]).toLowerCase(Locale.ROOT);
            BY_TAG.put(tag, (Integer) TABLE[i + 1]);
            String language = tag.substring(0, tag.indexOf('-'));
            if (!BY_TAG.containsKey(language)) {
                BY_TAG.put(language, (Integer) TABLE[i + 1]);
            }
        }
    }

    /**
     * Case and the separator ('-' or '_') do not matter. An unknown tag gives 127, the id of the
     * invariant language.
     */
    public static int lookup(String tag) {
        String key = tag.trim().replace('_', '-').toLowerCase(Locale.ROOT);
        Integer id = BY_TAG.get(key);
        if (id == null && key.indexOf('-') > 0) {
            id = BY_TAG.get(key.substring(0, key.indexOf('-')));
        }
        return id == null ? 127 : id.intValue();
    }
}
