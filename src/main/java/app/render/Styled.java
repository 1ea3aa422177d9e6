package app.render;

/**
 * Represents anything that has a frame and a transformation.
 */
public interface Styled {
    /**
     * Returns the transformation of this element.
     */
    FormulaValue getTransform();
    /**
     * Returns the frame of this element.
     */
    ElementRange getFrame();
}
