/*
 * A contract for objects that expose a name and test whether a given name matches.
 */
package app.render;

public abstract class NameMatcher2 {
    public abstract String getName();

    public abstract boolean matches(String name);
}
