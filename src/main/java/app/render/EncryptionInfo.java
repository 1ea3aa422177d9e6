/*
 * Reads the key and cipher parameters of an encryption description one named field at a time.
 * readField looks up the reader's current name in KEY_NAMES and stores the value in the matching
 * field: integers for sizes and spin count, strings for the algorithm names, and a Base64-decoded
 * byte array for the salt. Subclasses inherit the fields and the reading logic.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.Base64;

public abstract class EncryptionInfo
{
    public int saltSize;
    public int blockSize;
    public int keyBits;
    public int hashSize;
    public int spinCount;
    public byte[] saltValue;
    public String cipherAlgorithm;
    public String cipherChaining;
    public String hashAlgorithm;

    /**
     * Returns true when the current name was recognised and stored, and false for any other name
     * so the caller can handle it. Field order does not matter, and a repeated name overwrites the
     * earlier value.
     */
    public final boolean readField(ElementReader reader)
    {
        switch (KEY_NAMES.indexOf(reader.getName()))
        {
            case 0x00:
            {
                saltSize = reader.readInt();
                break;
            }
            case 1:
                blockSize = reader.readInt();
                break;

            case 2:
                keyBits = reader.readInt();
                break;

            case 3:
                hashSize = reader.readInt();
                break;

            case 4:
                cipherAlgorithm = reader.getValue();
                break;

            case 5:
                cipherChaining = reader.getValue();
                break;

            case 6:
                hashAlgorithm = reader.getValue();
                break;

            case 7:
                // The salt arrives as Base64 text and is stored decoded; for example "AAEC"
                // becomes the three bytes 0, 1, 2.
                saltValue = Base64.decode(reader.getValue());
                break;

            case 8:
                spinCount = reader.readInt();
                break;

            default:
                return false;
        }
        return true;
    }

    /**
     * The position of each name in this list is the case number in readField, so inserting or
     * reordering a name shifts every case after it.
     */
    public static final AttributeSet2 KEY_NAMES = new AttributeSet2(
            new String[]
                    {
                            "saltSize",
                            "blockSize",
                            "keyBits",
                            "hashSize",
                            "cipherAlgorithm",
                            "cipherChaining",
                            "hashAlgorithm",
                            "saltValue",
                            "spinCount",
                    }
    );

}
