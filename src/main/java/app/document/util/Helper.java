/*
 * Empty class with no fields or methods of its own.
 */
package app.document.util;

public class Helper {
}
