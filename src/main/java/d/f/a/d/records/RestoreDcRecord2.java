package d.f.a.d.records;

import java.util.Stack;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

/**
 * Restores a state that SaveDC saved. A negative value counts back from the latest save, a
 * positive one names a save by its number; the states saved after it are dropped.
 */
public class RestoreDcRecord2 extends Chunk {
	public RestoreDcRecord2() {
		super(34);
	}

	public RestoreDcRecord2(int type) {
		super(type);
	}

	/** Until a payload says otherwise, the latest saved state. */
	public int savedDc = -1;

	@Override
	public final void play(RenderContext context) {
		Stack stack = context.stateStack;
		int remaining = savedDc < 0 ? stack.size() + savedDc : savedDc - 1;
		if (remaining < 0 || remaining >= stack.size()) return;
		SaveDcRecord2.State state = null;
		while (stack.size() > remaining) {
			state = (SaveDcRecord2.State) stack.pop();
		}
		state.restore(context);
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		savedDc = reader.readIntNarrow();
	}

	@Override
	public String toString() {
		return super.toString() + " saved: " + savedDc;
	}
}
