/*
 * Declares no members and inherits everything from BaseBlock.
 */
package app.core;

public class StandardFont2 extends BaseBlock {
}
