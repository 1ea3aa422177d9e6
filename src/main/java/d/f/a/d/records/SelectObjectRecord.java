package d.f.a.d.records;

import app.gdi.core.RecordRenderer;
import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.gdi.object.StockObjects;
import app.gdi.style.StockObject;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

/**
 * Makes an object current: one that the metafile created under the index, or a stock object
 * when the index has its high bit set.
 */
public class SelectObjectRecord extends Chunk {
	public SelectObjectRecord() {
		super(37);
	}

	public SelectObjectRecord(int type) {
		super(type);
	}

	public int objectIndex;

	@Override
	public final void play(RenderContext context) {
		Object object = null;
		if ((objectIndex & 0x80000000) != 0) {
			for (StockObject stock : StockObject.values()) {
				if (stock.value == objectIndex) {
					object = StockObjects.objects.get(stock);
					break;
				}
			}
		} else {
			object = context.objects.get(objectIndex);
		}
		// An index with no object, or a deleted one, leaves the current objects as they are.
		if (object != null) {
			((RecordRenderer) object).play(context);
		}
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		objectIndex = reader.readIntNarrow();
	}

	@Override
	public String toString() {
		return super.toString() + " index: " + Integer.toHexString(objectIndex);
	}
}
