package app.render;

/**
 * Recognizes the token ')' (a closing parenthesis).
 */
public final class ClosingParenToken extends TokenSearcher {

    public ClosingParenToken() {
        super(CharacterSet.standard, ')', 3);
    }
}
