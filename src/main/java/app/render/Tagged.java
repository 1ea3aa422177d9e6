/*
 * Declares no members, so an implementing type can only be recognized with instanceof.
 */
package app.render;

public interface Tagged {
}
