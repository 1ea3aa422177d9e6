package app.render;

/**
 * A formula operator that takes a single operand.
 */
public abstract class FunctionBase extends FormulaNode {
}
