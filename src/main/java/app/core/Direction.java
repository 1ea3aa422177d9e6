/*
 * Value object for a direction with an integer kind, plus an optional label and token that start
 * out null; only kinds 1 and 4 count as relative, so neither FORWARD (2) nor BACKWARD (3) is.
 */
package app.core;

public final class Direction {
    /**
     * These are shared instances, so setting token or label on one affects every user.
     */
    public static final Direction FORWARD = new Direction(2);
    public static final Direction BACKWARD = new Direction(3);
    public Token token;
    public String label;
    public final int kind;

    public Direction(int kind) {
        this.label = null;
        this.token = null;
        this.kind = kind;
    }

    public final boolean isRelative() {
        return this.kind == 1 || this.kind == 4;
    }


    public static final class Token {
        public final boolean quoted;
        public final String text;
        public final DateInfo font;

        public Token(String text, DateInfo font, boolean quoted) {
            this.text = text;
            this.quoted = quoted;
            this.font = font;
        }
    }
}
