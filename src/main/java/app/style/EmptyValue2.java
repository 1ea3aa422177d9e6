/*
 * Body subclass that declares no members and inherits all its behavior.
 */
package app.style;

public final class EmptyValue2 extends Body {
}
