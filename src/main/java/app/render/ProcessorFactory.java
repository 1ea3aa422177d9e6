package app.render;

/**
 * A factory that builds a FormulaValue from an ElementStack.
 */
public interface ProcessorFactory {
  FormulaValue create(ElementStack provider);
}
