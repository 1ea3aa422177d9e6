/*
 * A concrete BaseBlock that adds no members of its own.
 */
package app.core;

public class DefaultBlock extends BaseBlock {
}
