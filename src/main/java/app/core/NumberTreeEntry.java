package app.core;

/**
 * One pair of a number tree's /Nums array: the key and the object it stands for, written as a
 * reference.
 */
public final class NumberTreeEntry {
    public int key;
    public PdfObject value;

    public NumberTreeEntry(int key, PdfObject value) {
        this.key = key;
        this.value = value;
    }

    public final void write(ObjectWriter writer) {
        writer.writeRaw(Integer.toString(this.key));
        writer.writeRaw(" ");
        writer.writeRaw(this.value.getReference());
    }
}
