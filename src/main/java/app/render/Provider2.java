package app.render;

/**
 * Supplies an Attributes3 on demand.
 */
public interface Provider2 {
   Attributes3 get();
}
