package app.render;

/**
 * Gives the run properties for text that is inserted in place of a field's result; each call
 * builds a new set.
 */
public interface AttributeProvider {
    CssStyle build();
}
