/*
 * Collects signature line properties by numeric id through setProperty and writes them as a single
 * o:signatureline element. write does nothing until at least one setProperty call has been counted
 * in changeCount. String attributes go through writeNonEmptyAttr and flags through
 * writeBooleanAttribute.
 */
package app.render;

public final class SignatureLineWriter
{
	public SignatureLineWriter(ElementWriter elementWriter)
	{
		writer = elementWriter;
	}

	public final void write()
	{
		if (changeCount == 0)
			return;

		writer.startElement("o:signatureline");
		writer.writeNonEmptyAttr("o:addlxml", addLxml);
		writer.writeBooleanAttribute("allowcomments", allowComments);
		writer.writeNonEmptyAttr("id", signatureId);
		writer.writeBooleanAttribute("issignatureline", isSignatureLine);
		writer.writeNonEmptyAttr("provid", providerId);
		writer.writeBooleanAttribute("showsigndate", showSignDate);
		writer.writeNonEmptyAttr("o:signinginstructions", signingInstructions);
		writer.writeBooleanAttribute("signinginstructionsset", signingInstructionsSet);
		writer.writeNonEmptyAttr("o:sigprovurl", providerUrl);
		writer.writeNonEmptyAttr("o:suggestedsigner", suggestedSigner);
		writer.writeNonEmptyAttr("o:suggestedsigner2", suggestedSigner2);
		writer.writeNonEmptyAttr("o:suggestedsigneremail", suggestedSignerEmail);

		writer.endElement(false);
	}

	public final void setProperty(int propertyId, Object value)
	{
		// The count rises before the switch, so even an unknown id makes write emit the element.
		changeCount++;
		switch (propertyId)
		{
			case 1921:
				signatureId = (String) value;
				return;
			case 1922:
				providerId = (String) value;
				return;
			case 1923:
				suggestedSigner = (String) value;
				return;
			case 1924:
				suggestedSigner2 = (String) value;
				return;
			case 1925:
				suggestedSignerEmail = (String) value;
				return;
			case 1926:
				signingInstructions = (String) value;
				return;
			case 1927:
				addLxml = (String) value;
				return;
			case 1928:
				providerUrl = (String) value;
				return;
			case 1980:
				// Unboxing a null here throws NullPointerException, and a value that is not a
				// Boolean throws ClassCastException.
				showSignDate = (Boolean) value;
				return;
			case 1981:
				allowComments = (Boolean) value;
				return;
			case 1982:
				signingInstructionsSet = (Boolean) value;
				return;
			case 1983:
				isSignatureLine = (Boolean) value;
				return;
			default:
				return;
		}
	}

	public ElementWriter	writer;

	public String				signatureId, providerId, providerUrl, addLxml, suggestedSigner, suggestedSigner2,
			suggestedSignerEmail, signingInstructions;

	public boolean				showSignDate, signingInstructionsSet, isSignatureLine, allowComments;

	/**
	 * Zero means no property has been set and nothing is written.
	 */
	public int					changeCount	= 0;
}
