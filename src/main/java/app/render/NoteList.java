/*
 * Keeps SignatureInfo entries in insertion order and also indexes verified ones by algorithm in a
 * HashIndex; iteration returns all entries, verified or not.
 */
package app.render;

import doc.util.Strings;
import app.core.HashIndex;
import java.util.ArrayList;
import java.util.Iterator;

public class NoteList implements Iterable<SignatureInfo> {

	public ArrayList notes;
	public HashIndex noteIndex;

	public NoteList() {
		this.notes = new ArrayList();
		this.noteIndex = new HashIndex();
	}

	public final void add(final SignatureInfo signature) {
		Strings.addChecked(this.notes, signature);
		if (signature.verified) {
			this.noteIndex.put(signature.algorithm, signature, true);
		}
	}

	@Override
	public Iterator<SignatureInfo> iterator() {
		return this.notes.iterator();
	}

}
