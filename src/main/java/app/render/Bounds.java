/*
 * Mutable holder for a start, end and size triple, with no logic or checks.
 */
package app.render;

public class Bounds {
	
	public Bounds() {
		
	}
	
	public int start;

	public int end;

	public int size;
}
