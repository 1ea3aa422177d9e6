/*
 * Declares a final subclass of FieldBase that adds no members of its own.
 */
package app.render;

public final class DefaultContext extends FieldBase {}
