/*
 * Evaluates a three-operand formula: the constructor keeps parts 1 to 3 of a split formula,
 * leaving part 0 unstored, and evaluate parses each with ChartWriter.parseDoubleOr against the
 * marker before passing the three values to the operator.
 */
package app.render;

public final class TernaryFormula extends Metric
{
    public String first;
    public String second;
    public String third;
    public Interpolator3 operator;
    
    @Override
    public final double evaluate(final Marker marker) {
        return this.operator.apply(ChartWriter.parseDoubleOr(this.first, marker), ChartWriter.parseDoubleOr(this.second, marker), ChartWriter.parseDoubleOr(this.third, marker));
    }
    
    public TernaryFormula(final String[] array, final Interpolator3 operator) {
        // Four parts are the minimum; any parts past index 3 are ignored.
        if (array.length < 4) {
            throw new IllegalArgumentException("Wrong number of formula parts.\r\nParameter name: formulaParts");
        }
        this.first = array[1];
        this.second = array[2];
        this.third = array[3];
        this.operator = operator;
    }
}
