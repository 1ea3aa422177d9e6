/*
 * Builds one shared table of fallback values, created in the static initializer, keyed by the
 * integers 0 to 34 with key 28 skipped.
 */
package app.render;

public final class DefaultSettings extends Scope {

	public static DefaultSettings defaults;
	
	static {
		DefaultSettings.defaults = new DefaultSettings();
	}

	public DefaultSettings() {
		this.put(0, 0);
		this.put(1, false);
		this.put(2, 0.0);
		this.put(3, "");
		this.put(4, 0);
		this.put(5, false);
		this.put(6, false);
		this.put(7, false);
		// Keys 8, 15 and 17 each get their own Percentage, and the filter and ChartStyle keys get
		// their own new objects, so no two keys share an instance.
		this.put(8, new Percentage());
		this.put(9, false);
		this.put(10, 0);
		this.put(11, false);
		this.put(12, false);
		this.put(13, true);
		this.put(14, Integer.MIN_VALUE);
		this.put(15, new Percentage());
		this.put(16, 0);
		this.put(17, new Percentage(1800));
		this.put(18, 0);
		this.put(19, new PassThroughFilter());
		this.put(20, new ChartStyle());
		this.put(21, null);
		this.put(22, null);
		this.put(23, null);
		this.put(24, null);
		this.put(25, null);
		this.put(26, null);
		this.put(27, null);
		this.put(29, new PassThroughFilter());
		this.put(30, false);
		this.put(31, new ChartStyle());
		this.put(32, false);
		this.put(33, false);
		this.put(34, null);
	}
}
