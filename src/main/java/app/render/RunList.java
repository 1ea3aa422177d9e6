/*
 * List of binary records read from a DataReader, plus lazily created entries, settings and
 * relations. readRecords appends records until count bytes are consumed or the input ends.
 * attachHandlers links an entry's line and fill property stores to this list's relations through
 * snapshot objects, then adds it to entries. copy relies on this to bind copied entries to the
 * copy's own relations.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;
import app.core.DataReader;

public final class RunList extends ArrayList implements Cloneable {
	public ArrayList entries;
	public LineStyle settings;
	public LayerStack relations;

	public final RunList copy() {
		// ArrayList.clone copies the fields too and throws no CloneNotSupportedException.
		RunList result = (RunList) this.clone();
		if (this.relations != null) {
			// Relations are copied before entries, because attachHandlers binds each copied entry
			// to result.getRelations(), which must already be the copy's own.
			result.relations = this.relations.copy();
		}
		if (this.settings != null) {
			result.settings = this.settings.copy();
		}
		if (this.entries != null) {
			// entries starts empty here and is filled by attachHandlers, which appends through
			// getEntries.
			result.entries = new ArrayList(this.entries.size());
			Iterator it = this.entries.iterator();
			while (it.hasNext()) {
				result.attachHandlers(((StyledNode2) it.next()).copy());
			}
		}
		return result;
	}

	public final void attachHandlers(StyledNode2 m) {
		PropertyHolder mp = m.getLineStyle();
		LayerStack rs = this.getRelations();
		// Each of the three stores gets its own snapshot pointing at this list's relations, which
		// getRelations creates on first use.
		mp.propertyStore.outer = new PropertyHolder.Snapshot(mp, rs);
		StyledNode4 w = m.getLineStyle().getOrCreateExtension();
		LayerStack rs2 = this.getRelations();
		w.props.outer = new StyledNode4.PropsSnapshot(m, rs2);
		w = m.getFillStyle();
		LayerStack rs3 = this.getRelations();
		w.props.outer = new StyledNode4.PropsSnapshot(m, rs3);
		doc.util.Strings.addItem(this.getEntries(), m);
	}

	public final LineStyle getSettings() {
		if (this.settings == null) {
			this.settings = new LineStyle();
		}
		return this.settings;
	}

	public final LayerStack getRelations() {
		if (this.relations == null) {
			this.relations = new LayerStack();
		}
		return this.relations;
	}

	public final ArrayList getEntries() {
		if (this.entries == null) {
			this.entries = new ArrayList();
		}
		return this.entries;
	}

	public final ArrayList<StyledNode2> getParagraphs() {
		return getEntries();
	}

	public final LineStyle getShapeProps() {
		return getSettings();
	}

   public final void readRecords(DataReader reader, int count, ElementHandler handler) {
      // The limit is capped at the input length: at position 100 with count 50 and length 120,
      // reading stops at 120.
      long limit = Math.min(reader.input.getPosition() + count, reader.input.getLength());

      while(reader.input.getPosition() < limit) {
         BinaryRecord4 item = ChartWriter.readOfficeArtRecord(reader, handler);
         this.add(item);
         this.size();
      }
   }

   public final BinaryRecord4 getRun(int runIndex) {
      return (BinaryRecord4)super.get(runIndex);
   }

   @Override
   public final Object get(int index) {
      return (BinaryRecord4)super.get(index);
   }
}
