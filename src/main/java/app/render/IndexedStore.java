/*
 * Index-based store: set an item at an index; read items or values back by index.
 */
package app.render;

public interface IndexedStore {
    void setItem(int index, Object item);

    Object getItemAt(int index);

    Object getValueAt(int index);
}
