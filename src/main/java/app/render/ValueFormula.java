/*
 * Base for one-operand formula functions: create pops the operand, passes terminal values through,
 * returns a value error for non-numeric input, and hands numbers to compute.
 */
package app.render;

public abstract class ValueFormula extends FunctionBase implements ProcessorFactory
{
	@Override
	public final FormulaValue create(ElementStack stack)
  {
		FormulaValue value = stack.pop();
		if(value.isTerminal())
			return value;
		else
      if (!(value instanceof NumericValue))
        return ConstantFactory.valueError();
      else        
        return this.compute((NumericValue)value);
	}

  @Override
  public final boolean isOpening()
  {
    return true;
  }

	public abstract FormulaValue compute(NumericValue input);
}
