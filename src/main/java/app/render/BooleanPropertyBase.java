/*
 * Pattern base whose isEnabled reports false unless a subclass overrides it.
 */
package app.render;

public abstract class BooleanPropertyBase extends AbstractPattern
{
    public boolean isEnabled()
    {
        return false;
    }
}
