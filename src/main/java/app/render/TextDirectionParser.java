package app.render;

/** Reads the text flow of a paragraph or cell (w:textDirection). */
public final class TextDirectionParser {

    /**
     * Gives the text flow code: 0 left to right and top to bottom, 1 top to bottom and right to
     * left, 3 bottom to top, 4 horizontal with rotated East Asian characters, 5 vertical East Asian
     * and 7 vertical East Asian from the left. Both the transitional names (lrTb, tbRl, btLr,
     * lrTbV, tbRlV, tbLrV) and the strict ones (tb, rl, lr, tbV, rlV, lrV) are read; any other
     * value gives 0.
     */
    public static int parse(String value, NamespaceContext2 context) {
        if (value == null) {
            return 0;
        }
        switch (value) {
            case "tbRl":
            case "rl":
                return 1;
            case "btLr":
            case "lr":
                return 3;
            case "lrTbV":
            case "tbV":
                return 4;
            case "tbRlV":
            case "rlV":
                return 5;
            case "tbLrV":
            case "lrV":
                return 7;
            default:
                return 0;
        }
    }
}
