package app.core;

/**
 * Makes the parameters of a named curve on first use and keeps them.
 */
public abstract class CurveParametersHolder {
    public CurveParameters parameters;

    public abstract CurveParameters createParameters();

    public final synchronized CurveParameters getParameters() {
        if (this.parameters == null) {
            this.parameters = this.createParameters();
        }
        return this.parameters;
    }
}
