/*
 * Builds a named formula binding from a space-separated formula string. The first non-empty token
 * picks both the formula shape (unary, binary or ternary) and the calculator it wraps. The whole
 * token array, type token included, goes to that shape. The resulting formula is named with the
 * full input string and is wrapped, together with the given name and weight, in a Binding3.
 */
package app.render;

public final class FormulaFactory {
    public Marker2 registry = new FormulaTypeMap();

    public final Binding3 create(String formula, String name, boolean weight) {
        Metric om;
        if (formula == null) {
            throw new NullPointerException("formula");
        }
        if (name == null) {
            throw new NullPointerException("name");
        }
        // The registry field is declared as Marker2 but is cast to FormulaTypeMap here, and a null
        // field throws a NullPointerException.
        FormulaTypeMap registry = (FormulaTypeMap)this.registry;
        if (registry == null) {
            throw null;
        }
        String[] parsed = app.core.MessageFormatter.split(formula, ' ');
        // A first pass counts the non-empty pieces so that the token array can be sized exactly.
        // For example, pieces "x", "" and "y" give a count of 2, and the second pass fills tokens
        // with {"x","y"}.
        int count = 0;
        for (int i = 0; i < parsed.length; ++i) {
            String it = parsed[i];
            if (!app.core.StringUtil.hasLength(it)) continue;
            ++count;
        }
        String[] tokens = new String[count];
        int index = 0;
        for (int i = 0; i < parsed.length; ++i) {
            String it = parsed[i];
            if (!app.core.StringUtil.hasLength(it)) continue;
            tokens[index++] = it;
        }
        // A formula that is blank or made only of spaces leaves no tokens. It is rejected here,
        // before tokens[0] would be read from an empty array.
        if (count == 0) {
            throw new IllegalArgumentException(app.core.MessageFormatter.format("Bad formula '{0}'.", formula) + "\r\nParameter name: formula");
        }
        String type = tokens[0];
        // The position of the type token in FormulaTypeMap.names selects the case. Any index
        // outside 0 to 16, including a name that is not found, goes to default and throws. Every
        // case passes the full token array, so each formula class reads its own arguments after
        // the type token.
        switch (FormulaTypeMap.names.indexOf(type)) {
            case 0: {
                om = new TernaryFormula(tokens, new ProportionalCalculator());
                break;
            }
            case 1: {
                om = new TernaryFormula(tokens, new SumDifference());
                break;
            }
            case 2: {
                om = new TernaryFormula(tokens, new Averager());
                break;
            }
            case 3: {
                om = new TernaryFormula(tokens, new IfGreaterFormula());
                break;
            }
            case 4: {
                om = new UnaryFormula(tokens, new AbsoluteValueFunction());
                break;
            }
            case 5: {
                om = new BinaryFormula(tokens, new AngleCalculator());
                break;
            }
            case 6: {
                om = new TernaryFormula(tokens, new CosArcTanFunction());
                break;
            }
            case 7: {
                om = new BinaryFormula(tokens, new CosineScale());
                break;
            }
            case 8: {
                om = new BinaryFormula(tokens, new MaxOperator());
                break;
            }
            case 9: {
                om = new BinaryFormula(tokens, new MinOperator());
                break;
            }
            case 10: {
                om = new TernaryFormula(tokens, new MagnitudeCalculator());
                break;
            }
            case 11: {
                om = new TernaryFormula(tokens, new ClampFunction());
                break;
            }
            case 12: {
                om = new TernaryFormula(tokens, new ReversedTernaryFunction());
                break;
            }
            case 13: {
                om = new BinaryFormula(tokens, new SineFunction());
                break;
            }
            case 14: {
                om = new UnaryFormula(tokens, new SqrtMapper());
                break;
            }
            case 15: {
                om = new BinaryFormula(tokens, new TanFunction());
                break;
            }
            case 16: {
                om = new UnaryFormula(tokens, new IdentityMapper());
                break;
            }
            default: {
                throw new IllegalArgumentException(app.core.MessageFormatter.format("Unknown formula type '{0}'.", type) + "\r\nParameter name: formula");
            }
        }
        // The formula is named with the untrimmed input string, not just its type token. Two
        // formulas of the same type with different arguments therefore keep different names.
        om.name = formula;
        Binding3 sfs = new Binding3(name, om, weight);
        return sfs;
    }
}
