/*
 * Binds a FormatRule to a style rule: describe reports the FormatRule's name, and apply passes the
 * inherited rule and a box to its onSpan.
 */
package app.render;

public class NamedArgumentBinding extends StyleRule {
    public FormatRule name;
    public StyleProperty argument;

    @Override
    public final String describe()
    {
        return name.name;
    }

    public final void apply(PropertyAccessor4 box)
    {
        name.onSpan(rule, box);
    }

    public NamedArgumentBinding(FormatRule name, StyleProperty rule, boolean isCopyCtor, StyleProperty argument)
    {
        super(rule, isCopyCtor);
        this.name = name;
        this.argument = argument;
    }
}
