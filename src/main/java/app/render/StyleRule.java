package app.render;

public abstract class StyleRule
{
    public StyleRule(StyleValueList rule, boolean exact)
    {
        this.rule = rule;
        this.applicable = exact;
    }
    
    public final StyleValueList getRule()
    {
        return this.rule;
    }
    
    public StyleValueList rule;
    public boolean applicable;
    
    public abstract String describe();
}
