/*
 * Builds a verifier from an element stream by decoding up to three Base64 child elements into byte
 * arrays. Fields the parent EncryptionInfo recognises are consumed first; each remaining name is
 * matched by position in TAG_NAMES.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.Base64;

public final class EncryptionVerifier extends EncryptionInfo {
	public static final AttributeSet2 TAG_NAMES = new AttributeSet2(new String[] {"encryptedVerifierHashInput",
																		"encryptedVerifierHashValue", "encryptedKeyValue"});
	public byte[] encryptedVerifierHashInput;
	public byte[] encryptedVerifierHashValue;
	public byte[] encryptedKeyValue;

	public EncryptionVerifier(ElementReader reader) {
		for (; reader.hasMore(); ) {
			// Inherited fields are tried first, so only names the parent leaves unread reach the
			// lookup below.
			if (readField(reader)) {
				continue;
			}
			int index = TAG_NAMES.indexOf(reader.getName());
			switch (index) {
				case 0:
					encryptedVerifierHashInput = Base64.decode(reader.getText());
					break;
				case 1:
					encryptedVerifierHashValue = Base64.decode(reader.getText());
					break;
				case 2:
					encryptedKeyValue = Base64.decode(reader.getText());
					break;
				// Any unrecognised tag aborts construction, so every child element must be known
				// to this class or its parent.
				default:
					throw new IllegalStateException("Unknown tag name: " + reader.getName());
			}
		}
	}
}
