package app.core;

public interface OidConstants
{

    public static final ObjectIdentifier teleTrustRoot = new ObjectIdentifier("1.3.36.3");
    public static final ObjectIdentifier branch21 = new ObjectIdentifier(teleTrustRoot, "2.1");
    public static final ObjectIdentifier branch22 = new ObjectIdentifier(teleTrustRoot, "2.2");
    public static final ObjectIdentifier branch23 = new ObjectIdentifier(teleTrustRoot, "2.3");
    public static final ObjectIdentifier branch31 = new ObjectIdentifier(teleTrustRoot, "3.1");
    /**
     * branch2, branch3 and branch4 are children of branch31, not of the root.
     */
    public static final ObjectIdentifier branch2 = new ObjectIdentifier(branch31, "2");
    public static final ObjectIdentifier branch3 = new ObjectIdentifier(branch31, "3");
    public static final ObjectIdentifier branch4 = new ObjectIdentifier(branch31, "4");
    public static final ObjectIdentifier branch32 = new ObjectIdentifier(teleTrustRoot, "3.2");
    /**
     * Interface constants initialize in textual order, so createBranch1 must stay below branch32
     * and teleTrustRoot, which it reads; above them it would see null.
     */
    public static final ObjectIdentifier branch1 = createBranch1();
    public static final ObjectIdentifier branch11 = new ObjectIdentifier(branch1, "1");
    public static final ObjectIdentifier branch12 = new ObjectIdentifier(branch1, "2");
    public static final ObjectIdentifier branch13 = new ObjectIdentifier(branch1, "3");
    public static final ObjectIdentifier branch14 = new ObjectIdentifier(branch1, "4");
    public static final ObjectIdentifier branch15 = new ObjectIdentifier(branch1, "5");
    public static final ObjectIdentifier branch16 = new ObjectIdentifier(branch1, "6");
    public static final ObjectIdentifier branch17 = new ObjectIdentifier(branch1, "7");
    public static final ObjectIdentifier branch18 = new ObjectIdentifier(branch1, "8");
    public static final ObjectIdentifier branch19 = new ObjectIdentifier(branch1, "9");
    public static final ObjectIdentifier branch110 = new ObjectIdentifier(branch1, "10");
    public static final ObjectIdentifier branch111 = new ObjectIdentifier(branch1, "11");
    public static final ObjectIdentifier branch112 = new ObjectIdentifier(branch1, "12");
    public static final ObjectIdentifier branch113 = new ObjectIdentifier(branch1, "13");
    public static final ObjectIdentifier branch114 = new ObjectIdentifier(branch1, "14");

    /**
     * Derives the result in three steps: "3.2.8" under the root, then arc "1", then arc "1" again.
     */
    static ObjectIdentifier createBranch1()
    {
        new ObjectIdentifier(branch32, "1");
        new ObjectIdentifier(branch32, "2");
        ObjectIdentifier obj = new ObjectIdentifier(teleTrustRoot, "3.2.8");
        ObjectIdentifier obj1 = new ObjectIdentifier(obj, "1");
        return new ObjectIdentifier(obj1, "1");
    }
}
