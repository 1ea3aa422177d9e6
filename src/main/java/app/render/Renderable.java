/*
 * A marker interface with no methods.
 */
package app.render;

public interface Renderable 
{
}
