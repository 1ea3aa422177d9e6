/*
 * A final, concrete BaseOptions that adds no members of its own.
 */
package app.core;

public final class DefaultCosBase extends BaseOptions {
}
