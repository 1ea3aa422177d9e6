/*
 * Settings with format code 40. The constructor sets flags2 to 100, with one column, zero rows and
 * zero margins by default.
 */
package app.render;

public class TableSettings extends SettingsBase implements Cloneable {
	public TableSettings() {
		flags2 = 100;
	}

	@Override
	public int getMode() {
		// Any non-zero mode2 forces mode 1; otherwise the inherited mode is reported.
		return mode2 != 0 ? 1 : mode;
	}

	public int scale = 1;
	public int mode2 = 0;

	public int left = 0, top = 0, right = 0, bottom = 0;

	public PropertyMap2 margins = new PropertyMap2();
	public ChartDefaults spacing = new ChartDefaults();

	public int columns = 1, rows = 0;

	@Override
	public int getFormatCode() {
		return 40;
	}
}
