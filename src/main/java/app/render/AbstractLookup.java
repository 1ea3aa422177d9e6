/*
 * Abstract base for lookups that resolve a class name to NamedValues, match and normalize names,
 * and return names by index; the constructor stores the tokenList flag as strict and makes every
 * instance visible.
 */
package app.render;

public abstract class AbstractLookup
{
    public boolean caseSensitive;
    public boolean strict;
    public int priority;
    public boolean visible;

    public abstract NamedValues resolve(String className);

    public abstract boolean matches(String name);

    public abstract String normalize(String name);

    public abstract String getName(int i);

    public AbstractLookup(boolean caseSensitive, boolean tokenList, int priority)
    {
        this.visible = true;

        this.caseSensitive = caseSensitive;
        this.strict = tokenList;
        this.priority = priority;
    }
}
