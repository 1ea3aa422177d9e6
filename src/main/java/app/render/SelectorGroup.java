/*
 * Holds a named list of entries, created empty.
 */
package app.render;

import java.util.ArrayList;

public final class SelectorGroup {
	public ArrayList entries;
	public String name;

	public SelectorGroup() {
		this.entries = new ArrayList();
	}
}
