package app.render;

/**
 * A token of a style sheet: the text it was read from and its type (identifier, number, string,
 * function and so on, as the token factories number them).
 */
public class Attribute2 {
    public String text;
    public int type;

    public Attribute2(String text, int type) {
        this.text = text;
        this.type = type;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * The value the token stands for; plain tokens give their text, and the tokens that strip
     * quotes or escapes override this.
     */
    public String getLabel() {
        return this.text;
    }
}
