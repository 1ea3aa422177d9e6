/*
 * Abstract base whose single operation applies itself to a StyleCache.
 */
package app.render;

public abstract class ElementVisitor {

    public abstract void apply(StyleCache vc);
}
