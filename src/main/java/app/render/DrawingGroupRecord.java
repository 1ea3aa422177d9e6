/*
 * Reads and writes a drawing-group record of type 61446. It holds a header of four 32-bit values,
 * then one pair of 32-bit values per cluster. readBody and writeBody use the same layout, and
 * toString prints the same fields.
 */
package app.render;

import doc.util.Strings;
import app.core.BigEndianWriter;
import app.core.DataReader;
import java.util.ArrayList;

public class DrawingGroupRecord extends BinaryRecord4 {
    /**
     * Maximum shape ID.
     */
    public int maxShapeId;

    /**
     * Number of shapes.
     */
    public int shapeCount;

    /**
     * Number of drawings.
     */
    public int drawingCount;

    /**
     * File identifier clusters; stored as their count plus one.
     */
    public ArrayList clusters;

    public DrawingGroupRecord() {
        super(61446, 0);
        this.clusters = new ArrayList();
    }

    @Override
    public final void readBody(DataReader input) {
        this.maxShapeId = input.readInt();
        // The stored value is one more than the cluster count, so a stored 4 reads 3 clusters; a
        // stored 0 or 1 reads none.
        int fidclCount = input.readInt() - 1;
        this.shapeCount = input.readInt();
        this.drawingCount = input.readInt();

        for (int i = 0; i < fidclCount; i++) {
            Strings.addItem(this.clusters, new FidclInfo(input));
        }
    }

    @Override
    public final void writeBody(BigEndianWriter output) {
        output.writeInt(this.maxShapeId);
        // The count is written back with the extra one: 3 clusters are written as 4.
        output.writeInt(this.clusters.size() + 1);
        output.writeInt(this.shapeCount);
        output.writeInt(this.drawingCount);

        for (int i = 0; i < this.clusters.size(); i++) {
            FidclInfo cb = (FidclInfo) this.clusters.get(i);
            // Each cluster is written as dgid then cspidCur, the only two values kept for it.
            output.writeInt(cb.dgid);
            output.writeInt(cb.cspidCur);
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        Strings.appendFormat(result, "{0}\n", new Object[] { super.toString() });
        // Shows the real cluster count, not the stored count plus one, and the maximum shape id in
        // hex.
        Strings.appendFormat(result, "SpidMax:{0:X}, FidclCount:{1}, ShapeCount:{2}, DrawingCount:{3}\n", new Object[] { this.maxShapeId, this.clusters.size(), this.shapeCount, this.drawingCount });

        for (int i = 0; i < this.clusters.size(); i++) {
            Strings.appendFormat(result, "{0}\n", new Object[] { this.clusters.get(i).toString() });
        }

        return result.toString();
    }
}
