package app.render;

/**
 * Reads and writes margin settings in an IndexedStore under fixed keys; mode 1 selects a second
 * set stored at those keys plus 100.
 */
public class SettingsAccessor {
    public boolean secondary;
    public IndexedStore store;

    public int getBottomMargin() {
        // Unboxing throws NullPointerException when neither lookup finds a value, and
        // ClassCastException when the stored value is not an Integer.
        return (Integer) this.getValue(2520);
    }

    public int getLeftMargin() {
        return (Integer) this.getValue(2500);
    }

    public int getRightMargin() {
        return (Integer) this.getValue(2530);
    }

    public int getTopMargin() {
        return (Integer) this.getValue(2510);
    }

    public final Object getValue(int key) {
        // The secondary settings are stored 100 keys above the primary ones.
        if (this.secondary) {
            key += 100;
        }

        // getValueAt is tried first, and getItemAt only when it yields null. Example: the
        // secondary left margin reads key 2600.
        Object value = this.store.getValueAt(key);
        Object result = value;
        if (value == null) {
            result = this.store.getItemAt(key);
        }

        return result;
    }

    public void setLeftMargin(int value) {
        this.setValue(2500, value);
    }

    public void setBottomMargin(int value) {
        this.setValue(2520, value);
    }

    public void setRightMargin(int value) {
        this.setValue(2530, value);
    }

    public void setTopMargin(int value) {
        this.setValue(2510, value);
    }

    public final void setValue(int key, Object value) {
        if (this.secondary) {
            key += 100;
        }

        // Writes use the same key shift as reads, so a setter and its getter address one key.
        this.store.setItem(key, value);
    }

    public SettingsAccessor(IndexedStore store, int mode) {
        this.store = store;
        boolean isSecondary;
        // Any mode other than 1 selects the primary keys.
        if (mode == 1) {
            isSecondary = true;
        } else {
            isSecondary = false;
        }

        this.secondary = isSecondary;
    }
}
