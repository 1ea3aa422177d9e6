/*
 * Keeps a font list with two lookups: fontIndex maps a font name to its position in items, and
 * altNameIndex maps each alias taken from a font's comma-separated title to that same position.
 * add merges a font into an existing entry with the same name or stores a copy of it.
 * getOrAddIndex resolves a name by primary name first, then by alias, and adds a new font only
 * when both miss. copy rebuilds a table through add and then clears each entry's grid.
 */
package app.render;

import doc.util.Strings;
import app.core.MessageFormatter;
import app.core.StringIntMap;
import app.core.StringUtil;
import java.util.ArrayList;
import java.util.Iterator;

public class FontTable implements Iterable<ContentInfo> {
	public StringIntMap altNameIndex;
	public StringIntMap fontIndex;
	public ArrayList fontNames;
	public ArrayList items;
	public boolean flagA;
	public boolean flagB;
	public boolean flagC;

	public final void clear() {
		// Replaces all four collections but leaves the three flags untouched; the constructor
		// calls this method to start empty.
		this.items = new ArrayList();
		this.fontNames = new ArrayList();
		this.fontIndex = new StringIntMap(false);
		this.altNameIndex = new StringIntMap(false);
	}

	public final FontTable copy() {
		FontTable b = new FontTable();
		b.flagA = this.flagA;
		b.flagB = this.flagB;
		b.flagC = this.flagC;
		b.addAll(this);
		b.clearLinks();
		return b;
	}

	public ContentInfo get(int i) {
		return (ContentInfo) this.items.get(i);
	}

	public int getCount() {
		return this.items.size();
	}

	public final String getFamilyName(int fontIndex) {
		// An empty table first receives a default font, so fontNames is never empty when it is
		// indexed below.
		if (this.items.size() == 0) {
			this.add(new ContentInfo("Times New Roman"));
		}
		// An out-of-range index falls back to the first name; for example, with five names, -1 or
		// 7 both return entry 0.
		int index = (fontIndex < 0 || fontIndex >= this.fontNames.size()) ? 0 : fontIndex;
		return (String) this.fontNames.get(index);
	}

	public ContentInfo findByName(String name) {
		int i = this.fontIndex.get(name);
		if (StringIntMap.isMissing(i)) {
			return null;
		}
		return this.get(i);
	}

	public final int getOrAddIndex(String name) {
		int num = this.fontIndex.get(name);
		if (StringIntMap.isMissing(num)) {
			num = this.altNameIndex.get(name);
		}
		if (StringIntMap.isMissing(num)) {
			num = this.add(new ContentInfo(name));
		}
		return num;
	}

	public FontTable() {
		this.clear();
	}

	public final int add(ContentInfo f) {
		int index = 0;
		// A known name merges into the stored entry and keeps its index. A new non-empty name
		// stores a copy of the font. An empty name stores nothing and returns index 0.
		if (this.fontIndex.findEntry(f.name) >= 0) {
			index = this.fontIndex.get(f.name);
			((ContentInfo) this.items.get(index)).merge(f);
		} else if (StringUtil.hasText(f.name)) {
			index = Strings.addAndReturnIndex(this.items, f.copy());
			this.fontIndex.put(f.name, index, false);
		}
		// fontNames receives the name on every call, including merges and empty names.
		Strings.addAndReturnIndex(this.fontNames, f.name);
		ArrayList aliases = new ArrayList();
		// A title such as "Arial, Helvetica" yields the aliases "Arial" and "Helvetica", each
		// pointing at this font's index.
		String[] heads = MessageFormatter.split(f.title, ',');
		String[] array = heads;
		final int length = array.length;
		for (int n = 0; n < length; ++n) {
			String chunk = array[n];
			chunk = MessageFormatter.stripChar(chunk, ' ');
			if (StringUtil.hasText(chunk)) {
				aliases.add(chunk);
				aliases.size();
			}
		}
		for (final String alias : (ArrayList<String>) aliases) {
			// An alias that is already mapped keeps its first font; later fonts with the same
			// alias do not take it over.
			if (!this.altNameIndex.containsKey(alias)) {
				this.altNameIndex.put(alias, index, false);
			}
		}
		return index;
	}

	public final void addAll(FontTable b) {
		Iterator iterator = b.iterator();
		while (iterator.hasNext()) {
			ContentInfo f = (ContentInfo) iterator.next();
			this.add(f);
		}
	}

	public final void clearLinks() {
		Iterator iterator = this.iterator();
		while (iterator.hasNext()) {
			ContentInfo f = (ContentInfo) iterator.next();
			// Dropping grid detaches the entries from any prior layout data; copy relies on this
			// for the new table.
			f.grid = null;
		}
	}

	@Override
	public Iterator iterator() {
		return this.items.iterator();
	}
}
