/*
 * Evaluates a one-argument formula: the second formula part is resolved to a number through
 * ChartWriter.parseDoubleOr and passed to the stored function.
 */
package app.render;

public final class UnaryFormula extends Metric {
	public UnaryFormula(String[] formulaParts, Transform3 function)
	{
		super();
		// Fewer than two parts throws; parts after index 1 are ignored.
		if (formulaParts.length < 2)
			throw new IllegalArgumentException("Wrong number of formula parts.\r\nParameter name: formulaParts");
		this.reference = formulaParts[1];
		this.function = function;
	}

	@Override
	public final double evaluate(Marker metricEvaluator)
	{
		double value = ChartWriter.parseDoubleOr(this.reference, metricEvaluator);
		return this.function.apply(value);
	}

	public String reference;
	public Transform3 function;
}
