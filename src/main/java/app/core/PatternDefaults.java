/*
 * Concrete subclass of BaseBlock that adds or overrides nothing.
 */
package app.core;

public class PatternDefaults extends BaseBlock {

}
