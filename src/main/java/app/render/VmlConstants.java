/*
 * Declares an empty final class that has no members.
 */
package app.render;

public final class VmlConstants {
}
