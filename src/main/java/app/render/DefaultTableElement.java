/*
 * A save format that reports format code 30 and carries a compatibleOutput flag, which defaults to
 * true.
 */
package app.render;

public class DefaultTableElement extends SaveFormat {
	public boolean compatibleOutput = true;

	@Override
	public int getFormatCode() {
		return 30;
	}


}
