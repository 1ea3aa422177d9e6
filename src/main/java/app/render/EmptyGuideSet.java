/*
 * Declares a final subclass of Collection2 that adds no members.
 */
package app.render;

public final class EmptyGuideSet extends Collection2 {
}
