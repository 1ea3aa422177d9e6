/*
 * Wraps content in a /Table tag with a title: accept pushes the tag, lets the base class visit the
 * children, then pops it.
 */
package app.core;

public final class NamedTable extends ContentElement {

    public String title;

    public NamedTable(String title) {
        this.title = title;
    }

    @Override
    public final void accept(TagStack io) {
        if (io == null) { throw new NullPointerException(); }
        io.pushElement("/Table", this.title);
        super.accept(io);
        io.stack.pop();
    }

}
