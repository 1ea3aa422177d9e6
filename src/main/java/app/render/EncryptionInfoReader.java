/*
 * Parses an XML encryption descriptor: it copies the rest of the input into a buffer and walks the
 * elements. Key-data attributes go through readField, the two integrity attributes are decoded
 * from Base64, and the encrypted-key element becomes an EncryptionVerifier. Any element or
 * attribute not handled here ends parsing with IllegalStateException.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.Base64;
import app.core.ByteBuffer2;
import app.core.DataReader;

public final class EncryptionInfoReader extends EncryptionInfo {
    public static final AttributeSet2 tagNames = new AttributeSet2("keyData", "dataIntegrity", "keyEncryptors", "keyEncryptor", "encryptedKey", "encryptedHmacKey", "encryptedHmacValue");

    public EncryptionInfoReader(DataReader input) {
        ByteBuffer2 ms = new ByteBuffer2(0);
        Strings.copyAll(input.input, ms);
        ElementReader r = new ElementReader(ms, (ElementHandler)null, 15);

        String elementName = r.getName();
        // Elements are sought under the name of the element the reader started on.
        while (r.seekElement(elementName)) {
            switch (tagNames.indexOf(r.getName())) {
                case 0:
                    while (r.nextAttribute()) {
                        if (!this.readField(r)) {
                            throw new IllegalStateException("Unknown tag name.");
                        }
                    }
                    break;
                case 1:
                    while (r.nextAttribute()) {
                        // Attribute names are looked up in the same tagNames table, so only
                        // encryptedHmacKey (5) and encryptedHmacValue (6) are accepted here.
                        switch (tagNames.indexOf(r.getName())) {
                            case 5:
                                this.hmacKey = Base64.decode(r.getValue());
                                break;
                            case 6:
                                this.hmacValue = Base64.decode(r.getValue());
                                break;
                            default:
                                throw new IllegalStateException("Unknown tag name.");
                        }
                    }
                    break;
                case 2:
                // These container elements carry nothing read here; they are listed only so that
                // they do not throw.
                case 3:
                    break;
                case 4:
                    this.encryptedKeyInfo = new EncryptionVerifier(r);
                    break;
                default:
                    throw new IllegalStateException("Unknown tag name.");
            }
        }

    }

    public EncryptionVerifier encryptedKeyInfo;
    public byte[] hmacValue;
    public byte[] hmacKey;
}
