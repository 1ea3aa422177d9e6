/*
 * Declares start and end callbacks that each receive an ObjectWriter.
 */
package app.core;

public abstract class VisitorBase {
    public abstract void visitStart(ObjectWriter objectWriter);

    public abstract void visitEnd(ObjectWriter objectWriter);
}
