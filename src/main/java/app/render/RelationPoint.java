package app.render;

/**
 * One entry of a diagram's relation table (shape property 1284): three 32-bit values.
 */
public final class RelationPoint {
    public int first;
    public int second;
    public int third;
}
