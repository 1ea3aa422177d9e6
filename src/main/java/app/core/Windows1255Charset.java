/*
 * Builds one static table at class load that maps int keys to byte values from 128 to 254, and
 * hands it to GlyphSubstitution for every instance. All instances share that same map object, so a
 * change to it is seen by each of them.
 */
package app.core;

public final class Windows1255Charset extends GlyphSubstitution {

    public static IntHashMap codeMap;

    public Windows1255Charset() {
        super(codeMap);
    }

    static {
        // 77 entries follow, each key above 127 and the values in rising order; byte values not
        // listed, such as 129, get no entry.
        codeMap = new IntHashMap();

        codeMap.putInternal(8364, 128, true);
        codeMap.putInternal(8218, 130, true);
        codeMap.putInternal(402, 131, true);
        codeMap.putInternal(8222, 132, true);
        codeMap.putInternal(8230, 133, true);
        codeMap.putInternal(8224, 134, true);
        codeMap.putInternal(8225, 135, true);
        codeMap.putInternal(710, 136, true);
        codeMap.putInternal(8240, 137, true);
        codeMap.putInternal(8249, 139, true);
        codeMap.putInternal(8216, 145, true);
        codeMap.putInternal(8217, 146, true);
        codeMap.putInternal(8220, 147, true);
        codeMap.putInternal(8221, 148, true);
        codeMap.putInternal(8226, 149, true);
        codeMap.putInternal(8211, 150, true);
        codeMap.putInternal(8212, 151, true);
        codeMap.putInternal(732, 152, true);
        codeMap.putInternal(8482, 153, true);
        codeMap.putInternal(8250, 155, true);
        codeMap.putInternal(8362, 164, true);
        codeMap.putInternal(215, 170, true);
        codeMap.putInternal(247, 186, true);
        // From here runs of consecutive keys map to consecutive values: 1456 to 1475 go to 192 to
        // 211, and 1520 to 1524 to 212 to 216.
        codeMap.putInternal(1456, 192, true);
        codeMap.putInternal(1457, 193, true);
        codeMap.putInternal(1458, 194, true);
        codeMap.putInternal(1459, 195, true);
        codeMap.putInternal(1460, 196, true);
        codeMap.putInternal(1461, 197, true);
        codeMap.putInternal(1462, 198, true);
        codeMap.putInternal(1463, 199, true);
        codeMap.putInternal(1464, 200, true);
        codeMap.putInternal(1465, 201, true);
        codeMap.putInternal(1466, 202, true);
        codeMap.putInternal(1467, 203, true);
        codeMap.putInternal(1468, 204, true);
        codeMap.putInternal(1469, 205, true);
        codeMap.putInternal(1470, 206, true);
        codeMap.putInternal(1471, 207, true);
        codeMap.putInternal(1472, 208, true);
        codeMap.putInternal(1473, 209, true);
        codeMap.putInternal(1474, 210, true);
        codeMap.putInternal(1475, 211, true);
        codeMap.putInternal(1520, 212, true);
        codeMap.putInternal(1521, 213, true);
        codeMap.putInternal(1522, 214, true);
        codeMap.putInternal(1523, 215, true);
        codeMap.putInternal(1524, 216, true);
        // Keys 1488 to 1514 fill values 224 to 250, one step apart each.
        codeMap.putInternal(1488, 224, true);
        codeMap.putInternal(1489, 225, true);
        codeMap.putInternal(1490, 226, true);
        codeMap.putInternal(1491, 227, true);
        codeMap.putInternal(1492, 228, true);
        codeMap.putInternal(1493, 229, true);
        codeMap.putInternal(1494, 230, true);
        codeMap.putInternal(1495, 231, true);
        codeMap.putInternal(1496, 232, true);
        codeMap.putInternal(1497, 233, true);
        codeMap.putInternal(1498, 234, true);
        codeMap.putInternal(1499, 235, true);
        codeMap.putInternal(1500, 236, true);
        codeMap.putInternal(1501, 237, true);
        codeMap.putInternal(1502, 238, true);
        codeMap.putInternal(1503, 239, true);
        codeMap.putInternal(1504, 240, true);
        codeMap.putInternal(1505, 241, true);
        codeMap.putInternal(1506, 242, true);
        codeMap.putInternal(1507, 243, true);
        codeMap.putInternal(1508, 244, true);
        codeMap.putInternal(1509, 245, true);
        codeMap.putInternal(1510, 246, true);
        codeMap.putInternal(1511, 247, true);
        codeMap.putInternal(1512, 248, true);
        codeMap.putInternal(1513, 249, true);
        codeMap.putInternal(1514, 250, true);
        codeMap.putInternal(8206, 253, true);
        codeMap.putInternal(8207, 254, true);
    }
}
