/*
 * Empty holder with no fields; ChunkReader creates one per instance.
 */
package app.gdi;

public final class ReadState {
}
