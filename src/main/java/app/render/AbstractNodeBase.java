/*
 * Empty abstract base type; declares no fields, methods or constructors.
 */
package app.render;

public abstract class AbstractNodeBase {}
