package d.f.a.d.records;

import android.graphics.Matrix;

import app.gdi.core.RenderContext;
import app.gdi.records.base.MatrixRecord;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

/**
 * Changes the world transform by the record's matrix: reset (1), applied before the current
 * transform (2), applied after it (3) or put in its place (4).
 */
public final class ModifyWorldTransformRecord extends MatrixRecord {
	public ModifyWorldTransformRecord() {
		super(36);
	}

	public int mode;

	@Override
	public final void play(RenderContext context) {
		if (mode == 4) {
			apply(context);
			return;
		}
		if (context.clipPath != null) {
			// Inside a path bracket the transform applies to the collected figures.
			if (mode == 1 || context.transform == null) {
				context.transform = mode == 1 ? null : new Matrix(matrix);
			} else if (mode == 2) {
				context.transform.preConcat(matrix);
			} else if (mode == 3) {
				context.transform.postConcat(matrix);
			}
			return;
		}
		Matrix current = context.canvas.getMatrix();
		context.updateMatrix();
		if (mode == 1) return;
		Matrix page = context.canvas.getMatrix();
		Matrix result = new Matrix(current);
		if (mode == 2) {
			result.preConcat(matrix);
		} else if (mode == 3) {
			// The world transform is what the canvas holds beyond the page mapping; the matrix
			// goes between the two.
			Matrix world = new Matrix();
			if (page.invert(world)) {
				world.preConcat(current);
				result = new Matrix(page);
				result.preConcat(matrix);
				result.preConcat(world);
			}
		}
		context.canvas.setMatrix(result);
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
		super.readPayload(source, size);
		mode = ((BinaryReader) source).readIntNarrow();
	}

	@Override
	public final String toString() {
		return super.toString() + " mode: " + mode;
	}
}
