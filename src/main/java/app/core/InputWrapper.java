package app.core;

import java.util.Iterator;

/**
 * The keys of a StringDictionary seen as a set of names. A name added here goes into the
 * dictionary with itself as its value.
 */
public final class InputWrapper implements InputHandle {
	public StringDictionary dictionary;

	public InputWrapper(StringDictionary dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	public final boolean add(Object e) {
		String name = (String) e;
		if (this.dictionary.containsKey(name)) {
			return false;
		}
		this.dictionary.put(name, name);
		return true;
	}

	@Override
	public final boolean contains(Object e) {
		return this.dictionary.containsKey((String) e);
	}

	@Override
	public final Iterator iterator() {
		return this.dictionary.getKeys().iterator();
	}
}
