/*
 * Token built from a name and a DateInfo value, both passed straight to BaseToken.
 */
package app.core;

public final class NamedToken extends BaseToken {
    public NamedToken(String name, DateInfo font, char c) {
        super(name, font);
    }
}
