/*
 * A BaseSlot subtype that adds no members of its own.
 */
package app.core;

public final class EmptyQdCodec extends BaseSlot {

}
