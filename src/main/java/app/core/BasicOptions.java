/*
 * A final options type that adds nothing to BaseOptions.
 */
package app.core;

public final class BasicOptions extends BaseOptions {
}
