package app.core;

/**
 * The prefixes that new elements of the XML signature (xmldsig) and XML encryption (xmlenc)
 * namespaces get, as registered with NamespaceRegistry; "ds" and "xenc" until then.
 */
public final class SignatureNamespace {
	public static volatile String signaturePrefix = "ds";
	public static volatile String encryptionPrefix = "xenc";

	private SignatureNamespace() {
	}

	public static void setSignaturePrefix(String prefix) {
		signaturePrefix = prefix;
	}

	public static void setEncryptionPrefix(String prefix) {
		encryptionPrefix = prefix;
	}
}
