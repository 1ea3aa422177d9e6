/*
 * Declares a BaseBlock subclass that adds no fields or methods.
 */
package app.core;

public class DefaultAlgorithmContext extends BaseBlock {
}
