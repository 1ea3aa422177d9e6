/*
 * A BaseBlock subclass that declares no members of its own.
 */
package app.core;

public class LegacyOperation
        extends BaseBlock {
}
