/*
 * Defines a tree of ObjectIdentifier constants: each child is built from a parent constant plus a
 * branch string, and the roots are given as full dotted strings. Interface fields are implicitly
 * public static final and are initialized in textual order when the interface is initialized, so
 * each initializer and factory method may read only constants declared above it; a parent moved
 * below its child would reach the factory as null.
 */
package app.core;

public interface BaseContainer {
   ObjectIdentifier ansiX9_62 = new ObjectIdentifier("1.2.840.10045");
   /**
    * Every non-root constant uses this parent-plus-branch constructor, here ansiX9_62 with branch
    * "1".
    */
   ObjectIdentifier ansiX9_62Signature = new ObjectIdentifier(ansiX9_62, "1");
   ObjectIdentifier ansiX9_62PublicKey = new ObjectIdentifier(ansiX9_62Signature, "1");
   ObjectIdentifier ansiX9_62Curves = createAnsiX9_62Curves();

   /**
    * Interface static methods are implicitly public, and each call builds a new identifier instead
    * of returning the stored constant.
    */
   static ObjectIdentifier createAnsiX9_62Curves() {
      return new ObjectIdentifier(ansiX9_62Signature, "2");
   }

   ObjectIdentifier ansiX9_62Prime = createAnsiX9_62Prime();

   static ObjectIdentifier createAnsiX9_62Prime() {
      new ObjectIdentifier(ansiX9_62Curves, "3.1");
      // A branch string may carry several arcs, as "3.2" does for the value returned and stored in
      // ansiX9_62Prime.
      return new ObjectIdentifier(ansiX9_62Curves, "3.2");
   }

   ObjectIdentifier ansiX9_62Char2 = createAnsiX9_62Char2();

   static ObjectIdentifier createAnsiX9_62Char2() {
      return new ObjectIdentifier(ansiX9_62Curves, "3.3");
   }

   ObjectIdentifier sect = createSect();

   static ObjectIdentifier createSect() {
      // sect hangs directly off the ansiX9_62 root, beside ansiX9_62Signature, not under the curve
      // constants.
      return new ObjectIdentifier(ansiX9_62, "4");
   }

   ObjectIdentifier sectCurves = new ObjectIdentifier(sect, "1");
   ObjectIdentifier sectCurveNames = createSectCurveNames();

   static ObjectIdentifier createSectCurveNames() {
      // The parent built from ansiX9_62 and "2" is kept only as a local, and its child "1" becomes
      // sectCurveNames.
      ObjectIdentifier parent = new ObjectIdentifier(ansiX9_62, "2");
      return new ObjectIdentifier(parent, "1");
   }

   ObjectIdentifier secp = createSecp();

   /**
    * secp branches from sect with "3", so all four secp constants depend on sect being initialized
    * first.
    */
   static ObjectIdentifier createSecp() {
      return new ObjectIdentifier(sect, "3");
   }

   ObjectIdentifier secpCurves = new ObjectIdentifier(secp, "1");
   ObjectIdentifier secpCurveNames = createSecpCurveNames();

   static ObjectIdentifier createSecpCurveNames() {
      return new ObjectIdentifier(secp, "2");
   }

   ObjectIdentifier secpCurvesA = createSecpCurvesA();

   static ObjectIdentifier createSecpCurvesA() {
      return new ObjectIdentifier(secp, "3");
   }

   ObjectIdentifier secpCurvesB = createSecpCurvesB();

   static ObjectIdentifier createSecpCurvesB() {
      return new ObjectIdentifier(secp, "4");
   }

   ObjectIdentifier nistAlgorithms = createNistAlgorithms();

   static ObjectIdentifier createNistAlgorithms() {
      return new ObjectIdentifier(ansiX9_62, "3");
   }

   /**
    * nistCurvesRoot is the parent for the sixteen constants below down to nistAesXts, using
    * branches from "1" to "20".
    */
   ObjectIdentifier nistCurvesRoot = new ObjectIdentifier(nistAlgorithms, "0");
   ObjectIdentifier nistCurves = new ObjectIdentifier(nistCurvesRoot, "1");
   ObjectIdentifier nistHashAlgorithms = createNistHashAlgorithms();

   static ObjectIdentifier createNistHashAlgorithms() {
      return new ObjectIdentifier(nistCurvesRoot, "2");
   }

   ObjectIdentifier nistSignatureAlgorithms = createNistSignatureAlgorithms();

   static ObjectIdentifier createNistSignatureAlgorithms() {
      return new ObjectIdentifier(nistCurvesRoot, "3");
   }

   ObjectIdentifier nistKeyAgreement = createNistKeyAgreement();

   static ObjectIdentifier createNistKeyAgreement() {
      return new ObjectIdentifier(nistCurvesRoot, "4");
   }

   ObjectIdentifier nistWrapAlgorithms = createNistWrapAlgorithms();

   static ObjectIdentifier createNistWrapAlgorithms() {
      return new ObjectIdentifier(nistCurvesRoot, "5");
   }

   ObjectIdentifier nistAesWrap = createNistAesWrap();

   static ObjectIdentifier createNistAesWrap() {
      return new ObjectIdentifier(nistCurvesRoot, "6");
   }

   ObjectIdentifier nistAesEncryption = createNistAesEncryption();

   static ObjectIdentifier createNistAesEncryption() {
      return new ObjectIdentifier(nistCurvesRoot, "7");
   }

   ObjectIdentifier nistAesModes = createNistAesModes();

   static ObjectIdentifier createNistAesModes() {
      new ObjectIdentifier(nistCurvesRoot, "8");
      new ObjectIdentifier(nistCurvesRoot, "9");
      // Only the identifier with branch "10" is returned, so nistAesModes is nistCurvesRoot plus
      // "10".
      return new ObjectIdentifier(nistCurvesRoot, "10");
   }

   ObjectIdentifier nistAesCbc = createNistAesCbc();

   static ObjectIdentifier createNistAesCbc() {
      return new ObjectIdentifier(nistCurvesRoot, "11");
   }

   ObjectIdentifier nistAesCcm = createNistAesCcm();

   static ObjectIdentifier createNistAesCcm() {
      return new ObjectIdentifier(nistCurvesRoot, "12");
   }

   ObjectIdentifier nistAesGcm = createNistAesGcm();

   static ObjectIdentifier createNistAesGcm() {
      return new ObjectIdentifier(nistCurvesRoot, "13");
   }

   ObjectIdentifier nistAesOfb = createNistAesOfb();

   static ObjectIdentifier createNistAesOfb() {
      new ObjectIdentifier(nistCurvesRoot, "14");
      new ObjectIdentifier(nistCurvesRoot, "15");
      return new ObjectIdentifier(nistCurvesRoot, "16");
   }

   ObjectIdentifier nistAesCfb = createNistAesCfb();

   static ObjectIdentifier createNistAesCfb() {
      return new ObjectIdentifier(nistCurvesRoot, "17");
   }

   ObjectIdentifier nistAesEcb = createNistAesEcb();

   static ObjectIdentifier createNistAesEcb() {
      return new ObjectIdentifier(nistCurvesRoot, "18");
   }

   ObjectIdentifier nistAesCtr = createNistAesCtr();

   static ObjectIdentifier createNistAesCtr() {
      return new ObjectIdentifier(nistCurvesRoot, "19");
   }

   ObjectIdentifier nistAesXts = createNistAesXts();

   static ObjectIdentifier createNistAesXts() {
      return new ObjectIdentifier(nistCurvesRoot, "20");
   }

   ObjectIdentifier pkcs1Root = createPkcs1Root();

   static ObjectIdentifier createPkcs1Root() {
      // pkcs1Root sits under nistAlgorithms with "1", next to nistCurvesRoot at "0", and is the
      // parent of the seven pkcs1 constants.
      return new ObjectIdentifier(nistAlgorithms, "1");
   }

   ObjectIdentifier pkcs1Encryption = new ObjectIdentifier(pkcs1Root, "1");
   ObjectIdentifier pkcs1Signature = createPkcs1Signature();

   static ObjectIdentifier createPkcs1Signature() {
      return new ObjectIdentifier(pkcs1Root, "2");
   }

   ObjectIdentifier pkcs1Digest = createPkcs1Digest();

   static ObjectIdentifier createPkcs1Digest() {
      return new ObjectIdentifier(pkcs1Root, "3");
   }

   ObjectIdentifier pkcs1Hash = createPkcs1Hash();

   static ObjectIdentifier createPkcs1Hash() {
      return new ObjectIdentifier(pkcs1Root, "4");
   }

   ObjectIdentifier pkcs1Mgf = createPkcs1Mgf();

   static ObjectIdentifier createPkcs1Mgf() {
      return new ObjectIdentifier(pkcs1Root, "5");
   }

   ObjectIdentifier pkcs1Padding = createPkcs1Padding();

   static ObjectIdentifier createPkcs1Padding() {
      return new ObjectIdentifier(pkcs1Root, "6");
   }

   ObjectIdentifier pkcs1Oaep = createPkcs1Oaep();

   static ObjectIdentifier createPkcs1Oaep() {
      return new ObjectIdentifier(pkcs1Root, "7");
   }

   /**
    * These three constants are absolute roots given as full dotted strings rather than derived
    * from a parent.
    */
   ObjectIdentifier dsaSignature = new ObjectIdentifier("1.2.840.10040.4.1");
   ObjectIdentifier dsaSignatureWithSha = new ObjectIdentifier("1.2.840.10040.4.3");
   ObjectIdentifier schemeRoot = new ObjectIdentifier("1.3.133.16.840.63.0");
   ObjectIdentifier oiwSecsig = createOiwSecsig();

   static ObjectIdentifier createOiwSecsig() {
      new ObjectIdentifier(schemeRoot, "2");
      new ObjectIdentifier(schemeRoot, "3");
      new ObjectIdentifier(schemeRoot, "16");
      // oiwSecsig is returned as its own absolute root, not as a child of schemeRoot.
      return new ObjectIdentifier("1.2.840.10046");
   }

   ObjectIdentifier oiwSigAlgorithms = new ObjectIdentifier(oiwSecsig, "2.1");
   ObjectIdentifier oiwKeyAgreement = createOiwKeyAgreement();

   static ObjectIdentifier createOiwKeyAgreement() {
      return new ObjectIdentifier(oiwSecsig, "3");
   }

   ObjectIdentifier oiwSha1Algorithms = createOiwSha1Algorithms();

   static ObjectIdentifier createOiwSha1Algorithms() {
      new ObjectIdentifier(oiwKeyAgreement, "1");
      new ObjectIdentifier(oiwKeyAgreement, "2");
      new ObjectIdentifier(oiwKeyAgreement, "3");
      new ObjectIdentifier(oiwKeyAgreement, "4");
      new ObjectIdentifier(oiwKeyAgreement, "5");
      new ObjectIdentifier(oiwKeyAgreement, "6");
      new ObjectIdentifier(oiwKeyAgreement, "7");
      new ObjectIdentifier(oiwKeyAgreement, "8");
      // oiwSha1Algorithms comes from this separate absolute arc plus "1", not from
      // oiwKeyAgreement.
      ObjectIdentifier arc = new ObjectIdentifier("1.3.133.16.840.9.44");
      return new ObjectIdentifier(arc, "1");
   }

   /**
    * register runs during interface initialization after oiwSha1Algorithms is set, since it reads
    * that constant, and always returns true.
    */
   boolean registered = register();

   static boolean register() {
      new ObjectIdentifier(oiwSha1Algorithms, "1");
      new ObjectIdentifier(oiwSha1Algorithms, "2");
      return true;
   }
}
