package app.render;

/**
 * Base for functions that aggregate their numeric operands one at a time.
 */
public abstract class Aggregator extends CompositeFunction {

	/**
	 * Initial state of the aggregate.
	 * 
	 * @return aggregate
	 */
	public Measure initialState() {
		return new Measure(0d);
	}

	/**
	 * Accumulate a single non-empty value.
	 * 
	 * @param previous previous aggregate
	 * @param value value to add in.
	 * @return aggregate
	 */
	public Measure accumulate(Measure previous, double value) {
		// The default ignores the value; subclasses supply the actual accumulation.
		return previous;
	}
	
	/**
	 * Final pass over the aggregate, e.g. to apply the count.
	 * 
	 * @param aggregate the aggregate
	 * @param nonEmptyCount number of values counted
	 * @return aggregate
	 */
	public Measure finish(Measure aggregate, int nonEmptyCount) {
		return aggregate;
	}

	/**
	 * @return whether empty operands are counted
	 */
	public boolean skipsEmpty() {
		return true;
	}

	/**
	 * Kind-9 operands are replaced by emptyResult(). When skipsEmpty() is true, empty operands
	 * raise the count passed to finish but are not accumulated. Any non-empty, non-numeric operand
	 * stops at once with a value error. The result takes the largest decimals seen, or NullOperand
	 * if finish leaves no value.
	 */
	@Override
	public final FormulaValue combine(NestedItemList operands) {
		FormulaValue operand;

		Measure state = initialState();
		int validCount = 0;
		int decimals = 0;

		NestedItemList.NestedIterator itV = new NestedItemList.NestedIterator(operands);

		while (itV.hasNext()) {
			operand = (FormulaValue) itV.next();
			if (operand.getKind() == 9)
				operand = emptyResult();

			if (operand.getKind() == 0) {
				// is empty
				if (skipsEmpty()) {
					++validCount;
				}
			} else {
				++validCount;
				if (!(operand instanceof NumericValue)) {
					return ConstantFactory.valueError();
				} else {
					decimals = maxOf(decimals, (NumericValue)operand);
					double number = operand.getNumber();
					state = accumulate(state, number);
				}
			}
		}

		Measure sum2 = finish(state, validCount);
		return (sum2.hasValue ? NumericValue.ofSeries(operands, sum2.getValue(), decimals) : NullOperand.instance);
	}
	
	public FormulaValue emptyResult() {
		return NullOperand.instance;
	}

	public int maxOf(int previous, NumericValue operand) {
		return Math.max(previous, operand.decimals);
	}

	@Override
	public final int maxArgs() {
		return Integer.MAX_VALUE;
	}
	@Override
	public final int minArgs() {
		return 1;
	}
	@Override
	public final boolean isRequired() {
		return true;
	}

	@Override
	public final boolean isShortCircuit() {
		return true;
	}

}
