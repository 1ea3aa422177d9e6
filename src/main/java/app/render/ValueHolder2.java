/*
 * Stores objects by int key in an IntHashMap2, passing false to addEntry.
 */
package app.render;

public final class ValueHolder2
{
	public app.core.IntHashMap2 store = new app.core.IntHashMap2(0);

	public final void put(int i, java.lang.Object obj)
	{
		this.store.addEntry(i, obj, false);
	}
}
