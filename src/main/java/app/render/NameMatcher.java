/*
 * Matches a name against primaryName or aliasName through sameNonEmpty, giving 2 for either and 0
 * otherwise.
 */
package app.render;

/**
 * A StringMatcher that matches either of two names.<br>
 *
 */
public final class NameMatcher extends StringMatcher {

    public String primaryName;

    public String aliasName;

    public NameMatcher() {
        super();
    }

    @Override
    public final int indexOf(String name) {
        // Both names give the same 2, so the result does not tell which one matched.
        return StringMatcher.sameNonEmpty(name, primaryName) ? 2 : (StringMatcher.sameNonEmpty(name, aliasName) ? 2 : 0);
    }
}
