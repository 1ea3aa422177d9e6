/*
 * Holds a StyleProperty and the flag given as exact, stored in applicable. Subclasses supply
 * describe.
 */
package app.render;

public abstract class StyleRule
{
    public StyleRule(StyleProperty rule, boolean exact)
    {
        this.rule = rule;
        this.applicable = exact;
    }
    
    public final StyleProperty getRule()
    {
        return this.rule;
    }
    
    public StyleProperty rule;
    public boolean applicable;
    
    public abstract String describe();
}
