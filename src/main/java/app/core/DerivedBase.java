/*
 * A subclass of BaseBlock that declares no members of its own.
 */
package app.core;

public class DerivedBase extends BaseBlock {
}
