/*
 * A record group of type 61445 whose header length is set to its child count after the base class
 * has written the record.
 */
package app.render;

import app.core.BigEndianWriter;

public class SizedRecord extends ElementGroup implements Marker3 {

    public SizedRecord() {
        super(61445);
    }

    @Override
    public final void writeRecord(BigEndianWriter out) {
        super.writeRecord(out);
        this.headerInfo.length = this.children.size();
    }
}
