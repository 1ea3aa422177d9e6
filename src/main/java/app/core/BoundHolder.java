package app.core;

// A helper struct
public final class BoundHolder {
    // Stores the dictionary and the union of the given bounds with its computed bounds
    public BoundHolder(CloneableDictionary dictionary, Rect2 bound) {
        this.key = dictionary;
        // Bounds are computed once, at construction, and the stored union does not track later
        // changes to the dictionary.
        Rect2 local = new BoundsCalculator().computeBounds(dictionary);
        this.wrapped = Rect2.union(bound, local);
    }

    public CloneableDictionary key;
    public Rect2 wrapped;
}
