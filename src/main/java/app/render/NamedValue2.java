/*
 * Holds a name; the one-argument constructor passes the name through Strings.checkNotNull before
 * storing it.
 */
package app.render;

import doc.util.Strings;

public final class NamedValue2 {

	public NamedValue2() {
	}

	public NamedValue2(String name) {
		Strings.checkNotNull(name, "name");
		this.name = name;
	}

	public String name;
}
