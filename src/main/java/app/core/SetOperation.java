/*
 * Abstract type declaring copy, an emptiness test, BitSet union and intersection steps and list
 * collection, with no state or code of its own.
 */
package app.core;

import java.util.BitSet;
import java.util.List;

public abstract class SetOperation {
   public abstract SetOperation copy();

   public abstract boolean isEmpty();

   public abstract void union(BitSet bits);

   public abstract void intersect(BitSet bits);

   public abstract void unionAll(BitSet[] sets);

   public abstract void collect(List items);
}
