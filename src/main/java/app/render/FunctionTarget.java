package app.render;

/**
 * What a conditional layout rule evaluates its function over; ConditionalRule hands it from each
 * section to the function it builds. It declares no members.
 */
public interface FunctionTarget {
}
