/*
 * Empty subclass of BaseBlock that adds no fields or behavior.
 */
package app.core;

public class EmptyBase extends BaseBlock
{
}
