/*
 * Pattern that passes false to the PatternBase constructor and adds nothing else.
 */
package app.core;

public class ColorPattern extends PatternBase {

	public ColorPattern() {
	  
		super(false);
	}	
}
