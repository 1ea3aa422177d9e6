/*
 * Extra style values for a list: a key writer, a width starting at 0.0, a count, a flag and a text
 * style.
 */
package app.render;

public class ListStyleElement extends ExtraStyleValues {

	public KeyWriter list = new KeyWriter();
	
	public double width = 0.0;
	
	public int count;
	
	public boolean flag;
	
	public CssStyle text;	
}
