package vector.path.expr;

/** An expression whose value is stored under a name. */
public final class NamedExpr {
    public String name;
    /**
     * Only AbstractExpr is accepted, so a bare VariableExpr cannot be named.
     */
    public AbstractExpr expression;

    public NamedExpr(String name, AbstractExpr expr) {
        this.name = name;
        this.expression = expr;
    }

}
