/*
 * Contract for an object store read and written by integer slot index.
 */
package app.render;

public abstract interface IndexedStore4 {

		Object getSlot(int index);

		void reset();

		Object getValueAt2(int index);

		void putSlot(int index, Object value);
	}
