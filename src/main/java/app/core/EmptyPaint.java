/*
 * A final Resolver subclass that adds no state or behavior of its own.
 */
package app.core;

public final class EmptyPaint extends Resolver {

    public EmptyPaint()
    {
        super();
    }

}// class EmptyPaint
