package app.core;

/**
 * A token of a date or number pattern: its text and, for a named token, what it stands for.
 */
public abstract class BaseToken {
    public final String text;
    public final DateInfo info;

    public BaseToken(String text) {
        this(text, null);
    }

    public BaseToken(String text, DateInfo info) {
        this.text = text;
        this.info = info;
    }
}
