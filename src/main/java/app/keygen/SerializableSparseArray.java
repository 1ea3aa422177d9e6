/*
 * Android SparseArray that writes itself as a count followed by key and value pairs in index
 * order. readExternal puts each pair back through put, so it adds to whatever the array already
 * holds, and it casts each value to Serializable.
 */
package app.keygen;

import android.util.SparseArray;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

public final class SerializableSparseArray extends SparseArray
		implements Externalizable {
	/**
	 * Externalizable needs a public no-argument constructor to create the instance before
	 * readExternal fills it.
	 */
	public SerializableSparseArray() {
		super();
	}

	public SerializableSparseArray(int i) {
		super(i);
	}

	public void readExternal(ObjectInput i) throws IOException, ClassNotFoundException {
		int sz = i.readInt();
		for(int x =0;x<sz;x++) {
			this.put(i.readInt(), (Serializable)i.readObject());
		}
	}

	public void writeExternal(ObjectOutput o) throws IOException {
		int sz = this.size();
		o.writeInt(sz);
		for(int x = 0;x<sz;x++) {
			int k = this.keyAt(x);
			o.writeInt(k);			
			o.writeObject(this.valueAt(x));
		}
	}
}
