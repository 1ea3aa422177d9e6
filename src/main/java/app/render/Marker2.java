/*
 * Marker interface with no members.
 */
package app.render;

public interface Marker2{
}
