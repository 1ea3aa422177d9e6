/*
 * Mutable holder for a single TextProperty, null until assigned.
 */
package app.render;

public final class ContainerHolder {

    public TextProperty container;
}
