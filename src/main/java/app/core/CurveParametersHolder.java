package app.core;

/**
 * Makes the parameters of a named curve on first use and keeps them.
 */
public abstract class CurveParametersHolder {
    public CurveSpec parameters;

    public abstract CurveSpec createParameters();

    public final synchronized CurveSpec getParameters() {
        if (this.parameters == null) {
            this.parameters = this.createParameters();
        }
        return this.parameters;
    }
}
