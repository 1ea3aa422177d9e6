package app.render;

import app.core.ByteBuffer2;
import app.core.ElementSink;

public class OleObjectInfo extends NamedPrefix {
    public ElementSink storage;

    public OleObjectInfo(int shapeId, ElementSink storage) {
        this.storage = storage;
        this.index = shapeId;
    }

    public final ByteBuffer2 pictureStream() {
        return (ByteBuffer2)this.storage.get("\u0003PIC");
    }

    public final ByteBuffer2 metaStream() {
        return (ByteBuffer2)this.storage.get("\u0003META");
    }

    @Override
    public final String format(String progId) {
        if (progId.startsWith("Excel.Sheet.8")) {
            return "application/vnd.ms-excel";
        }
        if (progId.startsWith("Word.Document.8")) {
            return "application/msword";
        }
        if (progId.startsWith("PowerPoint.Show.8")) {
            return "application/vnd.ms-powerpoint";
        }
        if (progId.startsWith("Visio.Drawing.11")) {
            return "application/vnd.visio";
        }
        return "application/vnd.openxmlformats-officedocument.oleObject";
    }
}
