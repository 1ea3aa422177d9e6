/*
 * Writes a PDF marked-content reference dictionary (/MCR) with the page and marked-content id.
 * Nothing is written at visit start, and the whole dictionary is written at visit end.
 */
package app.core;

public final class MarkedContentRef extends VisitorBase {
    public int mcid;
    public String pageName;

    public MarkedContentRef(int mcid, String pageName) {
        this.mcid = mcid;
        this.pageName = pageName;
    }

    @Override
    public final void visitStart(ObjectWriter objectWriter) {
    }

    @Override
    public final void visitEnd(ObjectWriter objectWriter) {
        objectWriter.writeRaw("<<");
        objectWriter.writeNameValue("/Type", "/MCR");
        // pageName is written verbatim as the /Pg value.
        objectWriter.writeNameValue("/Pg", this.pageName);
        objectWriter.writeIntEntry("/MCID", this.mcid);
        objectWriter.writeRaw(">>");
    }
}
