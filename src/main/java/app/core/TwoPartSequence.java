/*
 * Holds an object identifier and an optional second element, built from a one- or two-element
 * AsnSequence and turned back into a DerSequence by open().
 */
package app.core;

public final class TwoPartSequence extends AsnStructure {

	public ObjectIdentifier firstElement;
	public StreamOpener secondElement;

	/**
	 * Passes instances through, returns null for null, converts anything else via
	 * AsnSequence.fromObject.
	 */
	public static TwoPartSequence getInstance(Object o) {
		if (o instanceof TwoPartSequence) {
			return (TwoPartSequence) o;
		} else if (o != null) {
			return new TwoPartSequence(AsnSequence.fromObject(o));
		}

		return null;
	}

	public TwoPartSequence(ObjectIdentifier firstElement, StreamOpener secondElement) {
		this.firstElement = firstElement;
		this.secondElement = secondElement;
	}

	public TwoPartSequence(AsnSequence t) {
		if (t.size() > 0 && t.size() <= 2) {
			this.firstElement = ObjectIdentifier.getInstance(t.getElement(0));
			this.secondElement = t.size() == 2 ? t.getElement(1) : null;
		} else {
			throw new IllegalArgumentException("Bad sequence size: " + t.size());
		}
	}

	@Override
	public final Asn1Object open() {
		AsnVector t = new AsnVector();
		t.items.addElement(this.firstElement);

		// A null second element is left out, so one-element input rebuilds as one element.
		if (this.secondElement != null) {
			t.items.addElement(this.secondElement);
		}

		return new DerSequence(t);
	}
}
