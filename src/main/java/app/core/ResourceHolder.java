package app.core;

/**
 * Extends CurveParameters with access to the polynomial that makes the extension.
 */
public interface ResourceHolder extends CurveParameters
{
	PolynomialModulus getSource();
}
