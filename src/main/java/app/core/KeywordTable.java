package app.core;

/**
 * Keywords and the numbers they stand for, looked up either way: byName from keyword to number
 * (Integer.MIN_VALUE when absent), byValue from number to keyword (null when absent).
 */
public final class KeywordTable {
	public StringIntMap byName;
	public IntHashMap2 byValue = new IntHashMap2();

	/**
	 * caseSensitive false makes byName ignore the case of keywords.
	 */
	public KeywordTable(boolean caseSensitive) {
		this.byName = new StringIntMap(caseSensitive);
	}

	/**
	 * The number of the keyword, or Integer.MIN_VALUE when the table lacks it.
	 */
	public final int findEntry(String keyword) {
		return this.byName.get(keyword);
	}

	/**
	 * The keyword that stands for the number, or null when the table lacks it.
	 */
	public final String getKeyword(int value) {
		return (String) this.byValue.get(value);
	}
}
