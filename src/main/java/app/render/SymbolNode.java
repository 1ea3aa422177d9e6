/*
 * Save format whose format code is 0x1f; nothing else is overridden.
 */
package app.render;

public class SymbolNode extends SaveFormat {
	@Override
	public int getFormatCode() {
		return 0x1f;
	}
}
