/*
 * An empty marker interface that declares no members.
 */
package app.render;

public interface Marker8 {
}
