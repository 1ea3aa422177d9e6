/*
 * Final subclass of BaseSlot that declares no members of its own.
 */
package app.core;

public final class LayerWrapper extends BaseSlot {
}
