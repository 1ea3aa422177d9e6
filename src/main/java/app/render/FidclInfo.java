/*
 * Holds a dgid and a cspidCur value, given directly or read from a record as two ints in that
 * order, with a labelled toString.
 */
package app.render;

import app.core.DataReader;
import app.core.MessageFormatter;

public final class FidclInfo {
	public int dgid;
	public int cspidCur;

	public FidclInfo(int dgid, int cspidCur) {
		this.dgid = dgid;
		this.cspidCur = cspidCur;
	}

	public FidclInfo(DataReader data) {
		this.dgid = data.readInt();
		this.cspidCur = data.readInt();
	}

	@Override
	public final String toString() {
		return MessageFormatter.format("Fidcl, dgid:{0}, cspidCur:{1}",
				this.dgid, this.cspidCur);
	}
}
