package app.core;

/**
 * One pair of a number tree's /Nums array, which writes its key and its value.
 */
public interface NumberTreeEntry {
    void write(ObjectWriter writer);
}
