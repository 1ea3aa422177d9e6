/*
 * Creates a formula value from a document and a string lookup.
 */
package app.render;

public interface LayoutFactory2 {
    public FormulaValue create(Document2 document, StringLookup lookup);
}
