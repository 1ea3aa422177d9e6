package app.render;

/// <summary>
/// Boolean value that may be a reference to another value.
/// </summary>
public final class BoolExpression extends AbstractSpan
    {
    /**
     * Kinds are 0 false, 1 true, 128 reference and 129 negated reference; of() and negate() return
     * these shared instances.
     */
    public static BoolExpression FALSE_VALUE = new BoolExpression(0);
    public static BoolExpression TRUE_VALUE = new BoolExpression(1);
    public static BoolExpression REF_VALUE = new BoolExpression(128);
    public static BoolExpression REF_NEGATED = new BoolExpression(129);
    public int kind;

    public BoolExpression(int value)
        {
        kind = value;
        }

    public final Object getValue(IndexedStore2 symbols, int index)
        {
        switch (kind)
            {
            case 0:
                return false;
            case 1:
                return true;
            case 128:
                // There is no conversion possible for reference (need values of other fields).
                return null;
            // A negated reference needs symbols and yields null without them. negate throws if the
            // referenced entry is itself a reference.
            case 129:
                if (symbols != null)
                    return ((BoolExpression)symbols.getAt(index)).negate().booleanValue();
                else
                    return null;
            default:
                throw new IllegalStateException("Unknown BoolEx value.");
            }
        }

    public static BoolExpression of(boolean value)
        {
        return (value) ? TRUE_VALUE : FALSE_VALUE;
        }

    /// <summary>
    /// Evaluate boolex value, assuming it is not reference.
    /// </summary>
    /// <returns>Boolean result.</returns>
    public final boolean booleanValue()
        {
        // Call resolve first; reference kinds throw here.
        switch (kind)
            {
            case 0:
                return false;
            case 1:
                return true;
            default:
                throw new IllegalStateException("Not expected other boolex values here.");
            }
        }

    /// <summary>
    /// Resolve the value for BoolEx. Return itself if it is 'false', 'true', otherwise look up the referenced value.
    /// </summary>
    /// <returns>Resolved value.</returns>
    public final BoolExpression resolve(IndexedStore2 symbols, int offset)
        {
        switch (kind)
            {
            case 0:
            case 1:
                return this;
            case 128:
                // Only one level is resolved; the returned entry may itself be a reference.
                return (BoolExpression)symbols.getAt(offset);
            case 129:
                BoolExpression val = (BoolExpression)symbols.getAt(offset);
                // Throws if the referenced entry is not a literal.
                return val.negate();
            default:
                throw new IllegalStateException("Unknown BoolEx value.");
            }
        }

    /// <summary>
    /// Negate boolean value.
    /// </summary>
    /// <returns>Negated value.</returns>
    public final BoolExpression negate()
        {
        // Only literals can be negated.
        switch (kind)
            {
            case 0:
                return TRUE_VALUE;
            case 1:
                return FALSE_VALUE;
            default:
                throw new IllegalStateException("Not expected other boolex values here.");
            }
        }
    }
