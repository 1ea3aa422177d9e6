/*
 * Reads Plcf items as Integer values whose width depends on the document kind: old formats pass 2
 * to the base class and read a short, others pass 4 and read an int.
 */
package app.render;

import app.core.DataReader;

public final class NumericValue5 extends Plcf {

	public int kind;

	public NumericValue5(int documentKind) {
		super(Fib.isOldFormat(documentKind) ? 2 : 4);
		this.kind = documentKind;
	}

	@Override
	public final Object readItem(DataReader reader) {
		Object dataSource;

		if (Fib.isOldFormat(this.kind)) {
			// The short is widened to int before boxing, keeping its sign.
			dataSource = Integer.valueOf((int) reader.readShort());
		} else {
			dataSource = Integer.valueOf(reader.readInt());
		}
		return dataSource;
	}

}
