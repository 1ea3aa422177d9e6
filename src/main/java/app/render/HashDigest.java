/*
 * Carries digest state fields together with a static registry that maps digest algorithm names to
 * integer ids and back, filled once in the static initializer. iterateHash derives a value by
 * hashing the input once and then rehashing it a given number of times with a round counter
 * appended. copy and isEmpty work on the instance state.
 */
package app.render;

import app.core.ArrayUtils;
import app.core.DigestWrapper;
import app.core.KeyConverter;
import app.core.PropertyMap;
import doc.util.Strings;

public final class HashDigest
implements Cloneable {
    /**
     * intMap resolves names to ids and objMap resolves ids to names; both are filled together, so
     * each new pair must be added to both.
     */
    public static PropertyMap registry;
    public static byte[] seed;
    public byte[] state;
    public byte[] buffer;
    public int totalLength;
    public int bufferLength;

    /**
     * Object.clone copies fields shallowly, so the copy shares its state and buffer arrays with
     * the original.
     */
    public final HashDigest copy() {
        try {
            HashDigest copy = (HashDigest)this.clone();
            return copy;
        }
        catch (CloneNotSupportedException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * A name that is not in the registry yields 15, the id registered for WHIRLPOOL.
     */
    public static int algorithmId(String name) {
        return registry.getIntOrDefault(name, 15);
    }

    /**
     * Uses KeyConverter wrapper type 5 when the id equals the registered SHA-512 id (14), and type
     * 1 for any other id. With iterations 0 the result is a single digest of initialData.
     * Otherwise round i hashes the previous digest followed by i as four little-endian bytes;
     * round 1, for example, appends 01 00 00 00.
     */
    public static byte[] iterateHash(int algorithmId, byte[] initialData, int iterations) {
        DigestWrapper digest = KeyConverter.createDigestWrapper(algorithmId == HashDigest.algorithmId("SHA-512") ? 5 : 1);
        int length = digest.getDigestSize();
        byte[] data = initialData;
        data = Strings.computeDigest(digest, data, data.length);
        // Holds the previous digest in its first length bytes and the round counter in the last
        // four; the arraycopy relies on each digest being exactly length bytes.
        byte[] concat = new byte[length + 4];
        int i = 0;
        while (i < iterations) {
            System.arraycopy(data, 0, concat, 0, data.length);
            ArrayUtils.writeIntLe(i, concat, length);
            data = Strings.computeDigest(digest, concat, length + 4);
            ++i;
        }
        return data;
    }

    /**
     * True until state has been assigned.
     */
    public final boolean isEmpty() {
        return this.state == null;
    }

    static {
        HashDigest.seed = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        registry = new PropertyMap(true);
        registry.intMap.add("MD2", 1, true);
        registry.objMap.add(1, "MD2", true);
        registry.intMap.add("MD4", 2, true);
        registry.objMap.add(2, "MD4", true);
        registry.intMap.add("MD5", 3, true);
        registry.objMap.add(3, "MD5", true);
        registry.intMap.add("RIPEMD-128", 6, true);
        registry.objMap.add(6, "RIPEMD-128", true);
        registry.intMap.add("RIPEMD-160", 7, true);
        registry.objMap.add(7, "RIPEMD-160", true);
        registry.intMap.add("SHA-1", 4, true);
        registry.objMap.add(4, "SHA-1", true);
        registry.intMap.add("SHA-256", 12, true);
        registry.objMap.add(12, "SHA-256", true);
        registry.intMap.add("SHA-384", 13, true);
        registry.objMap.add(13, "SHA-384", true);
        registry.intMap.add("SHA-512", 14, true);
        registry.objMap.add(14, "SHA-512", true);
        registry.intMap.add("WHIRLPOOL", 15, true);
        registry.objMap.add(15, "WHIRLPOOL", true);
    }
}
