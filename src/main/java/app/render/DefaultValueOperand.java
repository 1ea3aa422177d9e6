/*
 * Operand singleton whose getKind reports kind code 9; INSTANCE is the shared instance.
 */
package app.render;

public final class DefaultValueOperand extends FormulaValue
{

    @Override // app.render.FormulaValue
    public final int getKind()
    {
        return 9;
    }

    public static DefaultValueOperand INSTANCE = new DefaultValueOperand();

}
