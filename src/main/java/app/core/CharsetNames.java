package app.core;

/**
 * Names of the charsets of Windows code pages, as font tables write them ("shift_jis" for 932).
 */
public final class CharsetNames {
	public static final ByCodePage byCodePage = new ByCodePage();

	public static final class ByCodePage {
		/**
		 * The charset name of the code page, through its Windows charset number; def when the code
		 * page has no charset.
		 */
		public String getName(int codePage, String def) {
			int charset = FontUtils.codePageTable.get(codePage);
			if (IntHashMap.isEmptyKey(charset)) {
				return def;
			}
			String name = FontUtils.charsetTable.findString(charset);
			return name != null ? name : def;
		}
	}
}
