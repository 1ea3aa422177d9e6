/*
 * Alignment kinds a TabStop carries, listed in their declaration order.
 */
package app.style;

public enum TabAlignment {
   Left,
   Center,
   Right,
   Deceimal;
}
