/*
 * Holds an array of four untyped lists used as buckets.
 */
package app.render;

import java.util.ArrayList;

public final class BucketTable {
    public ArrayList[] buckets = new ArrayList[4];
}
