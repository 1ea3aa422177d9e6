/*
 * Mutable boolean holder whose text form is just the wrapped value, "true" or "false".
 */
package app.keygen;

public final class Flag {
	
	public boolean value;
	
	@Override public final String toString() {
		return String.valueOf(value);
	}
}
