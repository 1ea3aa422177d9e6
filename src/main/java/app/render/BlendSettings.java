/*
 * Mutable settings holder, defaulting to precision 3, offset 0, scale 1 and a new ParseSettings
 * for each axis.
 */
package app.render;

public class BlendSettings
{
	public int precision;
	
	public double offset;
	
	public double scale;
	
	public ParseSettings leftAxis;
	
	public ParseSettings rightAxis;
	
	public BlendSettings()
	{
		this.precision = 3;
		this.offset = 0;
		this.scale = 1;
		this.leftAxis = new ParseSettings();
		this.rightAxis = new ParseSettings();
	}
}
