/*
 * Index-based access to a collection's entries: read keys and values, replace or remove one entry,
 * or clear them all.
 */
package app.render;

public interface EntryVisitor {
	
	void clear();
	
	Object getKey2(final int i);
	
	Object getValue3(final int i);
	
	void setValue(final int i, final Object o);
	
	void remove5(final int i);
	
	Object getValueAt(final int i);
}
