/*
 * An empty marker interface; implementing it only tags a type.
 */
package app.core;

public abstract interface Marker4 {
}
