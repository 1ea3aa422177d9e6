/*
 * Preconfigures CharMatcher with the character 'o' and a true flag, taking no constructor
 * arguments.
 */
package app.render;

public final class DefaultPartFormat extends CharMatcher {
    public DefaultPartFormat() {
        super('o', true);
    }

}
