/*
 * Abstract resolve and apply operations over element paths and stream input.
 */
package app.core;

public abstract class Resolver2 {
    public abstract CloneableDictionary resolve(long[] elementPath, DrColor[] colorRefs);

    public abstract void apply(StreamReader input, int pathLength);
}
