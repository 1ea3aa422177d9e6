/*
 * Declares object identifiers as interface constants: a base arc with numbered children built from
 * it, two aliases of identifiers held in EllipticCurveOids, and a second base arc. The fields are
 * set in declaration order when the interface is first initialized, and that same step runs
 * initCurveArcs once through curveArcsReady.
 */
package app.core;

public interface SecgOids {

    /**
     * Each constant is implicitly public, static and final; because ObjectIdentifier values are
     * not compile-time constants, reading any of them triggers initialization of the whole
     * interface.
     */
    ObjectIdentifier secg = new ObjectIdentifier("1.3.132.0");

    /**
     * Children take secg itself as their parent, so secg has to stay declared above them; a
     * simple-name reference to a field declared later will not compile.
     */
    ObjectIdentifier secgArc1 = new ObjectIdentifier(secg, "1");

    ObjectIdentifier secgArc2 = new ObjectIdentifier(secg, "2");

    ObjectIdentifier secgArc3 = new ObjectIdentifier(secg, "3");

    ObjectIdentifier secgArc4 = new ObjectIdentifier(secg, "4");

    ObjectIdentifier secgArc5 = new ObjectIdentifier(secg, "5");

    ObjectIdentifier secgArc6 = new ObjectIdentifier(secg, "6");

    ObjectIdentifier secgArc7 = new ObjectIdentifier(secg, "7");

    ObjectIdentifier secgArc8 = new ObjectIdentifier(secg, "8");

    ObjectIdentifier secgArc9 = new ObjectIdentifier(secg, "9");

    ObjectIdentifier secgArc10 = new ObjectIdentifier(secg, "10");

    /**
     * The numbering jumps from 10 to 15 and from 17 to 22; arcs 11 to 14 and 18 to 21 have no
     * constants here.
     */
    ObjectIdentifier secgArc15 = new ObjectIdentifier(secg, "15");

    ObjectIdentifier secgArc16 = new ObjectIdentifier(secg, "16");

    ObjectIdentifier secgArc17 = new ObjectIdentifier(secg, "17");

    ObjectIdentifier secgArc22 = new ObjectIdentifier(secg, "22");

    ObjectIdentifier secgArc23 = new ObjectIdentifier(secg, "23");

    ObjectIdentifier secgArc24 = new ObjectIdentifier(secg, "24");

    ObjectIdentifier secgArc25 = new ObjectIdentifier(secg, "25");

    ObjectIdentifier secgArc26 = new ObjectIdentifier(secg, "26");

    ObjectIdentifier secgArc27 = new ObjectIdentifier(secg, "27");

    ObjectIdentifier secgArc28 = new ObjectIdentifier(secg, "28");

    ObjectIdentifier secgArc29 = new ObjectIdentifier(secg, "29");

    ObjectIdentifier secgArc30 = new ObjectIdentifier(secg, "30");

    ObjectIdentifier secgArc31 = new ObjectIdentifier(secg, "31");

    ObjectIdentifier secgArc32 = new ObjectIdentifier(secg, "32");

    ObjectIdentifier secgArc33 = new ObjectIdentifier(secg, "33");

    ObjectIdentifier secgArc34 = new ObjectIdentifier(secg, "34");

    ObjectIdentifier secgArc35 = new ObjectIdentifier(secg, "35");

    ObjectIdentifier secgArc36 = new ObjectIdentifier(secg, "36");

    ObjectIdentifier secgArc37 = new ObjectIdentifier(secg, "37");

    ObjectIdentifier secgArc38 = new ObjectIdentifier(secg, "38");

    ObjectIdentifier secgArc39 = new ObjectIdentifier(secg, "39");

    /**
     * These point at the same objects held in EllipticCurveOids instead of building new
     * identifiers.
     */
    ObjectIdentifier curveOidA = EllipticCurveOids.pkcs1Encryption;

    ObjectIdentifier curveOidB = EllipticCurveOids.pkcs1Oaep;

    /**
     * Must stay declared above curveArcsReady: that initializer calls initCurveArcs, which reads
     * this field, and a later declaration would leave it null at that moment.
     */
    ObjectIdentifier secgParams = new ObjectIdentifier("1.3.132.1");

    /**
     * Exists so initCurveArcs runs during interface initialization; its value is always true.
     */
    boolean curveArcsReady = initCurveArcs();

    /**
     * Builds sixteen identifiers under secgParams, suffixes 11.0 to 11.3 and 14.0 to 16.3, then
     * returns true; with nothing stored, any lasting effect comes from the ObjectIdentifier
     * constructor itself.
     */
    static boolean initCurveArcs() {
        // these identifiers are constructed but not kept
        new ObjectIdentifier(secgParams, "11.0");

        new ObjectIdentifier(secgParams, "11.1");

        new ObjectIdentifier(secgParams, "11.2");

        new ObjectIdentifier(secgParams, "11.3");

        new ObjectIdentifier(secgParams, "14.0");

        new ObjectIdentifier(secgParams, "14.1");

        new ObjectIdentifier(secgParams, "14.2");

        new ObjectIdentifier(secgParams, "14.3");

        new ObjectIdentifier(secgParams, "15.0");

        new ObjectIdentifier(secgParams, "15.1");

        new ObjectIdentifier(secgParams, "15.2");

        new ObjectIdentifier(secgParams, "15.3");

        new ObjectIdentifier(secgParams, "16.0");

        new ObjectIdentifier(secgParams, "16.1");

        new ObjectIdentifier(secgParams, "16.2");

        new ObjectIdentifier(secgParams, "16.3");
        return true;
    }
}
