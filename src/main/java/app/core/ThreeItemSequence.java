/*
 * Reads a sequence made of two required integers and an optional third one, then rebuilds it as a
 * DER sequence.
 */
package app.core;

import java.util.Enumeration;

public final class ThreeItemSequence extends ASN1Object {

	public ASN1Integer firstItem;

	public ASN1Integer secondItem;

	public ASN1Integer optionalItem;

	public ThreeItemSequence(ASN1Sequence seq) {

		Enumeration elements = seq.getObjects();

		this.firstItem = ASN1Integer.getInstance(elements.nextElement());

		this.secondItem = ASN1Integer.getInstance(elements.nextElement());

		// A third element, if present, is cast directly instead of going through getInstance.
		this.optionalItem = (elements.hasMoreElements() ? ((ASN1Integer) elements.nextElement()) : null);
	}

	@Override
	public final Asn1Object open() {

		AsnVector vector = new AsnVector();

		ASN1Integer item = this.firstItem;

		vector.items.addElement(item);

		item = this.secondItem;

		vector.items.addElement(item);

		item = this.optionalItem;

		// The third item is added only when it exists and its value is not null; both branches
		// return the same kind of sequence.
		if ((item == null ? null : item.getValue()) != null) {

			item = this.optionalItem;

			vector.items.addElement(item);

			return new app.core.DerSequence(vector);
		}

		return new app.core.DerSequence(vector);
	}
}
