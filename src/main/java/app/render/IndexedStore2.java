/*
 * Declares indexed get, set, remove and clear operations on objects.
 */
package app.render;

public interface IndexedStore2 {
    void removeAt2(int val);

    void setAt(int s, Object obj);

    Object getItem(int i);

    Object getAt(int idx);

    void clear2();
}
