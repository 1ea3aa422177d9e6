/*
 * Save options that accept only format codes 60 and 61, defaulting to 60; any other code throws
 * IllegalArgumentException.
 */
package app.render;

public class SaveFormatOptions extends SaveFormat
{
	public int saveFormat;

	public SaveFormatOptions(int saveFormat) {
		if ((saveFormat == 60) || (saveFormat == 61 ))
		{
			this.saveFormat = saveFormat;
			return;
		}
		throw new IllegalArgumentException("An invalid SaveFormat for this options type was chosen.");
	}
	
	public SaveFormatOptions()
	{
		this(60);
	}
	
	@Override
	public int getFormatCode() {
		return this.saveFormat;
	}
}
