/*
 * Abstract value holding a layout enum and two untyped item lists.
 */
package app.style;

import java.util.List;

public abstract class PairValue extends ValueBase {
	public EnumValue layout;
	public List left;
	public List right;
}
