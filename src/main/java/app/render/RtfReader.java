package app.render;

public final class RtfReader {
    public RtfReader(Document2 document, StyleState2 reporter) {
    }
}
