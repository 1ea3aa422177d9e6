/*
 * Abstract subclass of ContentRunBase that adds no members of its own.
 */
package app.core;

public abstract class BaseFunction extends ContentRunBase {

}
