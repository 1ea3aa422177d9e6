/*
 * Declares a BaseBlock subtype that adds no fields or methods.
 */
package app.core;

public class BaseExtension extends BaseBlock {
}
