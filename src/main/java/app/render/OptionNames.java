/*
 * Converts numeric document option values into their string names through four two-way PropertyMap
 * tables that the static block fills in. Each lookup helper returns a fixed default when a key is
 * not found, and section and clean names are chosen by switches instead of by table.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.PropertyMap;

public final class OptionNames {

	public static PropertyMap mailTable = new PropertyMap(true);
	public static PropertyMap viewTable = new PropertyMap(true);
	public static PropertyMap compressionTable = new PropertyMap(true);
	public static PropertyMap protectionTable = new PropertyMap(true);
	public static final AttributeSet2 sectionNames;

	static {
		// Each table is filled in both directions: name to value and value to name.
		viewTable.byName.put("none", 0, true);
		// Each name gets a value and each value a name, so the tables can be read both ways and a
		// value round-trips through its name.
		viewTable.byValue.put(0, "none", true);
		viewTable.byName.put("full-page", 1, true);
		viewTable.byValue.put(1, "full-page", true);
		viewTable.byName.put("best-fit", 2, true);
		viewTable.byValue.put(2, "best-fit", true);
		viewTable.byName.put("text-fit", 3, true);
		viewTable.byValue.put(3, "text-fit", true);
		mailTable.byName.put("letter", 1, true);
		mailTable.byValue.put(1, "letter", true);
		mailTable.byName.put("e-mail", 2, true);
		mailTable.byValue.put(2, "e-mail", true);
		compressionTable.byName.put("CompressPunctuation", 1, true);
		compressionTable.byValue.put(1, "CompressPunctuation", true);
		compressionTable.byName.put("CompressPunctuationAndJapaneseKana", 2, true);
		compressionTable.byValue.put(2, "CompressPunctuationAndJapaneseKana", true);
		compressionTable.byName.put("DontCompress", 0, true);
		compressionTable.byValue.put(0, "DontCompress", true);
		protectionTable.byName.put("tracked-changes", 0, true);
		protectionTable.byValue.put(0, "tracked-changes", true);
		protectionTable.byName.put("comments", 1, true);
		protectionTable.byValue.put(1, "comments", true);
		protectionTable.byName.put("forms", 2, true);
		protectionTable.byValue.put(2, "forms", true);
		protectionTable.byName.put("read-only", 3, true);
		protectionTable.byValue.put(3, "read-only", true);
		// Protection "none" is stored under -1, so unprotected stays apart from tracked-changes,
		// which uses 0.
		protectionTable.byName.put("none", -1, true);
		protectionTable.byValue.put(-1, "none", true);
		sectionNames = new AttributeSet2("clean", "normal", "print", "outline", "master-pages", "web");
	}

	/**
	 * The mail table holds keys 1 and 2 only; key 0 or any other missing key returns the empty
	 * string.
	 */
	public static String mailName(int key) { return mailTable.getStringOrDefault(key, ""); }

	/**
	 * When the key is missing, the result is "none", the same name stored under 0.
	 */
	public static String viewName(int key) { return viewTable.getStringOrDefault(key, "none"); }

	/**
	 * The default "DontCompress" is the same name stored under 0, so unknown keys read as no
	 * compression.
	 */
	public static String compressionName(int key) { return compressionTable.getStringOrDefault(key, "DontCompress"); }

	public static String protectionName(int key) { return protectionTable.getStringOrDefault(key, "none"); }

	/**
	 * Only keys 3, 4 and 5 have names of their own; any other key, 0 and negative keys included,
	 * yields "print". "clean" and "outline" from sectionNames are never returned here.
	 */
	public static String sectionName(int key) {
		switch (key) {
		case 3: return "master-pages";
		case 4: return "normal";
		case 5: return "web";
		default: return "print";
		}
	}

	/**
	 * Key 1 yields "clean" and every other key yields the empty string.
	 */
	public static String cleanName(int key) {
		switch (key) {
		case 1: return "clean";
		default: return "";
		}
	}
}
