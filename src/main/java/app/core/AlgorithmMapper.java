package app.core;

import java.util.HashMap;

/**
 * Names of the Java security algorithms that XML signature algorithm URIs stand for.
 */
public final class AlgorithmMapper {
    /**
     * The security provider to ask for the algorithms; null asks the default providers.
     */
    public static String provider;

    private static final HashMap<String, String> JCE_NAMES = new HashMap<String, String>();

    static {
        JCE_NAMES.put("http://www.w3.org/2000/09/xmldsig#dsa-sha1", "SHA1withDSA");
        JCE_NAMES.put("http://www.w3.org/2009/xmldsig11#dsa-sha256", "SHA256withDSA");
        JCE_NAMES.put("http://www.w3.org/2000/09/xmldsig#rsa-sha1", "SHA1withRSA");
        JCE_NAMES.put("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", "SHA256withRSA");
        JCE_NAMES.put("http://www.w3.org/2001/04/xmldsig-more#rsa-sha384", "SHA384withRSA");
        JCE_NAMES.put("http://www.w3.org/2001/04/xmldsig-more#rsa-sha512", "SHA512withRSA");
        JCE_NAMES.put("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1", "SHA1withECDSA");
        JCE_NAMES.put("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256", "SHA256withECDSA");
        JCE_NAMES.put("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384", "SHA384withECDSA");
        JCE_NAMES.put("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512", "SHA512withECDSA");
        JCE_NAMES.put("http://www.w3.org/2000/09/xmldsig#hmac-sha1", "HmacSHA1");
        JCE_NAMES.put("http://www.w3.org/2001/04/xmldsig-more#hmac-sha256", "HmacSHA256");
    }

    /**
     * The Java name of the algorithm uri stands for, or null when it is not known.
     */
    public static String toJceName(String uri) {
        return JCE_NAMES.get(uri);
    }
}
