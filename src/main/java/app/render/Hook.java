/*
 * An empty marker interface that declares no methods.
 */
package app.render;

public interface Hook
{
}
