package app.render;

/** Sorts characters by the font slot of a run that shows them. */
public final class TextFormatUtils {

    /**
     * 1 for East Asian characters, which always take the East Asian font (kana, ideographs,
     * Hangul, Yi, the full-width forms); 0 for characters that both scripts share, such as
     * punctuation, symbols, Latin-1 signs and private use characters, whose font the run's font
     * hint decides; 2 for all others, which take the Latin fonts.
     */
    public static int classifyChar(char c) {
        if (c >= '\u1100' && c <= '\u11FF'
                || c >= '\u2E80' && c <= '\u9FFF'
                || c >= '\uA000' && c <= '\uA4CF'
                || c >= '\uAC00' && c <= '\uD7AF'
                || c >= '\uF900' && c <= '\uFAFF'
                || c >= '\uFE30' && c <= '\uFE4F'
                || c >= '\uFF00' && c <= '\uFFEF') {
            return 1;
        }
        if (c >= '\u00A1' && c <= '\u02FF'
                || c >= '\u2000' && c <= '\u2BFF'
                || c >= '\uE000' && c <= '\uF8FF') {
            return 0;
        }
        return 2;
    }
}
