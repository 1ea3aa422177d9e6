package app.render;

/**
 * The condition of an IF-style field: the left operand, the comparison operator and the right
 * operand, as ConditionEvaluator reads them.
 */
public interface NameProvider
{
    public String getLeft();

    public String getOperator();

    public String getRight();
}
