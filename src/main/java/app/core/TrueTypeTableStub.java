/*
 * An empty subclass that adds nothing to BaseOptions.
 */
package app.core;

public final class TrueTypeTableStub extends BaseOptions {
}
