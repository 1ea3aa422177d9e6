/*
 * Supplies English text for security and XML-signature error keys through the standard
 * ResourceBundle interface, backed by one static map filled when the class initializes.
 * handleGetObject looks a key up in that map and, when it is absent, hands back the key itself, so
 * a lookup through getObject or getString yields text for any non-null key instead of throwing
 * MissingResourceException. getKeys reports only the map's keys. The texts hold numbered {n}
 * markers for arguments; AlgorithmRegistry.register, for one, raises FormattedMessage with the key
 * algorithm.alreadyRegistered defined here and a two-element argument array.
 */
package app.core;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * ResourceBundle with the messages of the security exceptions; an unknown key is returned as is.
 */

public final class SecurityMessages extends ResourceBundle {
    /**
     * Double-brace initialization: the map is an anonymous HashMap subclass whose instance
     * initializer runs every put below once, when this class is first initialized. The field
     * reference is final but the map still accepts later put and remove calls, and both getKeys
     * and handleGetObject read this same instance, so any such change shows through every bundle
     * object. A repeated key keeps only the text of its last put.
     */
    public static final Map<String, String> MESSAGES = new HashMap<String, String>() {{
            // Entries follow no order and need none: HashMap keeps no insertion order, so
            // placement here affects neither lookup nor the order getKeys yields. Keys are matched
            // exactly, case included, through String.equals and hashCode.
            put("signature.signaturePropertyHasNoTarget", "The Target attribute of the SignatureProperty must be set");
            // {0} is the URI and {1} the class name. Because keys are case-sensitive,
            // algorithm.ClassDoesNotExist further down is a separate entry with its own
            // one-argument text; a caller gets whichever text matches its key's exact spelling.
            put("algorithm.classDoesNotExist",            "Cannot register URI {0} to class {1} because this class does not exist in CLASSPATH");
            put("signature.Verification.SignatureError",  "Signature error");
            put("stax.encryption.securePartNotFound",     "Part to encrypt not found: {0}");
            put("encryption.RSAOAEP.dataStartWrong",      "data wrong start {0}");
            put("KeyResolver.needStorageResolver",        "Need a StorageResolver to retrieve a Certificate from a {0}");
            put("transform.Init.IllegalContextArgument",  "Invalid context argument of class {0}. Must be String, org.w3c.dom.NodeList or java.io.InputStream.");
            put("certificate.noSki.null",                 "Certificate does not contain a SubjectKeyIdentifier");
            put("stax.encryption.noEncAlgo",              "xenc:EncryptedKey does not contain xenc:EncryptionMethod/@Algorithm.");
            // Count first, limit second: {0} is the number of references found and {1} the allowed
            // maximum. The signature.tooManyTransforms text and the two secureProcessing maximum
            // texts for references and transforms use the same order.
            put("signature.tooManyReferences",            "{0} references are contained in the Manifest, maximum {1} are allowed with secure validation");
            put("Base64Decoding",                         "Error while decoding");
            put("signature.Util.NonTextNode",             "Not a text node");
            put("signature.Util.BignumNonPositive",       "bigInteger.signum() must be positive");
            put("signature.XMLSignatureInput.nodesetReference", "Unable to convert to nodeset the reference");
            put("c14n.Canonicalizer.UnsupportedOperation","This canonicalizer does not support this operation");
            put("encryption.RSAOAEP.dataTooShort",        "data too short");
            put("java.security.NoSuchProviderException",  "Unknown or unsupported provider");
            put("algorithms.operationOnlyVerification",   "A public key can only used for verification of a signature.");
            put("signature.Verification.MissingID",       "Cannot resolve element with ID {0}");
            put("KeyValue.IllegalArgument",               "Cannot create a {0} from {1}");
            put("errorMessages.XMLSignatureException",             "Verification failed for some other reason.");
            put("signature.Transform.NotYetImplemented",           "Transform {0} not yet implemented");
            // The backslash-quote pairs are Java string escapes; the stored text holds plain
            // double quotes around the property name, and double quotes carry no meaning in
            // MessageFormat patterns, so they print as they stand.
            put("secureProcessing.MaximumAllowedReferencesPerManifest", "{0} references are contained in the Manifest, maximum {1} are allowed. You can raise the maximum via the \"MaximumAllowedReferencesPerManifest\" property in the configuration.");
            put("stax.unsupportedToken",                  "{0} not supported.");
            put("KeyInfo.wrongUse",                       "This object was made for getting {0}");
            put("stax.keyNotFoundForName",                "No key configured for KeyName: {0}");
            put("KeyInfo.needKeyResolver",                "More than one keyResolver have to be registered");
            put("transform.envelopedSignatureTransformNotInSignatureElement", "Enveloped Transform cannot find Signature element");
            put("algorithms.NoSuchAlgorithm",             "The requested algorithm {0} does not exist. Original Message was: {1}");
            put("xpath.funcHere.documentsDiffer",         "The XPath is not in the same document as the context node");
            put("signature.Canonicalizer.UnknownCanonicalizer", "Unknown canonicalizer. No handler installed for URI {0}");
            put("stax.signature.publicKeyOrCertificateMissing", "Certificate or public key not configured.");
            put("c14n.Canonicalizer.IllegalNode",         "Illegal node type {0}, node name was {1}");
            put("stax.namedCurveMissing",                 "NamedCurve is missing.");
            put("c14n.Canonicalizer.ParserConfigurationException", "ParserConfigurationException during Canonicalization:  Original Message was {0}");
            put("xml.WrongContent",                       "Cannot find {0} in {1}");
            put("KeyResoverSpiImpl.InvalidElement",       "Cannot set (2) Element in implement class {0}");
            put("stax.signature.keyNameMissing",          "KeyName not configured.");
            put("stax.multipleSignaturesNotSupported",    "Multiple signatures are not supported.");
            put("encryption.RSAPKCS15.noDataInBlock",     "no data in block");
            put("encryption.algorithmCannotBeUsedForEncryptedData", "encryption.algorithmCannotBeUsedForEncryptedData {0}");
            put("ElementProxy.nullElement",               "Cannot create an ElementProxy from a null argument");
            put("signature.XMLSignatureInput.SerializeDOM", "Input initialized with DOM Element. Use Canonicalization to serialize it");
            // Markers are bound by index, not by place in the text, so here the first argument
            // lands at the end: arguments {"A", "B"} give "B class has already been registered for
            // A". KeyStore.alreadyRegistered uses the opposite order, so the same argument layout
            // does not suit both keys.
            put("keyResolver.alreadyRegistered",          "{1} class has already been registered for {0}");
            put("stax.noOutputAction",                    "No outgoing actions specified.");
            put("transform.init.wrongURI",                "Initialized with wrong URI. How could this happen? We implement {0} but {1} was used during initialization");
            put("encryption.RSAOAEP.dataHashWrong",       "data hash wrong");
            put("c14n.XMLUtils.circumventBug2650forgotten", "The tree has not been prepared for canonicalization using XMLUtils#circumventBug2650(Document)");
            put("KeyResoverSpiImpl.elementGeneration",    "Cannot make {1} element in implement class {0}");
            put("KeyInfo.error",                          "Error loading Key Info");
            put("c14n.Canonicalizer.UnsupportedEncoding", "Unsupported encoding {0}");
            put("signature.Reference.ForbiddenResolver",  "It is forbidden to access resolver {0} when secure validation is enabled");
            put("stax.encryption.encryptionKeyMissing",   "Key for encryption not configured.");
            put("stax.unsupportedKeyValue",               "No or unsupported key in KeyValue.");
            put("defaultNamespaceCannotBeSetHere",        "Default namespace cannot be set here");
            put("transform.init.NotInitialized",          "");
            put("errorMessages.MissingKeyFailureException","Cannot verify because of missing public key. Provide it via addResource and try again.");
            put("signature.Transform.ForbiddenTransform", "Transform {0} is forbidden when secure validation is enabled");
            put("java.security.UnknownKeyType",          "Unknown or unsupported key type {0}");
            put("generic.dontHaveConstructionElement",   "I do not have a construction Element");
            put("stax.signature.signedInfoMissing",       "SignedInfo Element is missing.");
            // AlgorithmRegistry.register raises this key with the array { uri, cc }, so {0}
            // receives the URI being registered and {1} the class already stored for that URI in
            // the registry map.
            put("algorithm.alreadyRegistered",           "URI {0} already assigned to class {1}");
            put("c14n.Canonicalizer.NoSuchCanonicalizer", "No canonicalizer found with URI {0}");
            put("algorithms.HMACOutputLengthOnlyForHMAC", "A HMACOutputLength can only be specified for HMAC integrity algorithms");
            put("secureProcessing.AllowMD5Algorithm",     "The use of MD5 algorithm is strongly discouraged. Nonetheless can it be enabled via the \"AllowMD5Algorithm\" property in the configuration." );
            put("namespacePrefixAlreadyUsedByOtherURI",   "Namespace prefix {0} already used by other URI {1}");
            put("signature.Verification.MissingResources","Cannot resolve external resource {0}");
            // The whole message is the first argument, so the caller's text passes through
            // unchanged; generic.EmptyMessage has the same {0} text. Arguments beyond the first do
            // not appear.
            put("empty",                                  "{0}");
            put("stax.signature.unprocessedReferences",   "Some signature references were not processed...");
            put("signature.Verification.MultipleIDs",     "Multiple Elements with the same ID {0} were detected");
            // Three arguments: {0} the URI, {1} the class being registered and {2} the type it was
            // expected to extend.
            put("algorithm.extendsWrongClass",            "Cannot register URI {0} to class {1} because it does not extend {2}");
            put("signature.Transform.NullPointerTransform", "Null pointer as URI. Programming bug?");
            put("certificate.noSki.notOctetString",      "Certificates SubjectKeyIdentifier is not a OctetString");
            // With arguments {"ds:X", "xmlns:p", "rel"} the text reads: Element ds:X has a
            // relative namespace: xmlns:p="rel". The escaped quotes around {2} keep the value
            // quoted in the output.
            put("c14n.Canonicalizer.RelativeNamespace",  "Element {0} has a relative namespace: {1}=\"{2}\"");
            put("notYetInitialized",                     "The module {0} is not yet initialized");
            put("signature.signatureAlgorithm",          "It is forbidden to use algorithm {0} when secure validation is enabled");
            put("stax.unexpectedXMLEvent",               "Unexpected StAX-Event: {0}");
            put("signature.Verification.Reference.NoInput", "The Reference for URI {0} has no XMLSignatureInput");
            put("stax.unsupportedKeyTransp",             "public key algorithm too weak to encrypt symmetric key.");
            put("xml.WrongElement",                      "Cannot create a {0} from a {1} element");
            put("KeyInfo.nokey",                         "Cannot get key from {0}");
            // {0} is the prefix being assigned, {1} the namespace it was meant for and {2} the
            // namespace already holding that prefix.
            put("prefix.AlreadyAssigned",                "You want to assign {0} as prefix for namespace {1} but it is already assigned for {2}");
            // {1} comes first in the text and names what was thrown, while {0} names the transform
            // and appears second.
            put("signature.Transform.ErrorDuringTransform","A {1} was thrown during the {0} transform");
            put("errorMessages.InvalidDigestValueException",   "INVALID signature -- check reference resolution.");
            put("stax.signature.signatureValueMissing",  "Signature value is missing.");
            put("encryption.RSAPKCS15.blockTruncated",   "block truncated");
            put("stax.emptyReferenceURI",                "Reference is missing an URI attribute.");
            put("java.security.InvalidKeyException",    "Invalid key");
            put("c14n.Canonicalizer.SAXException",      "SAXException during Canonicalization:  Original Message was {0}");
            // This text repeats its own key, as do encryption.algorithmCannotEncryptDecrypt and
            // encryption.algorithmCannotEatInitParams, so the result reads the same as the
            // unknown-key fallback in handleGetObject;
            // encryption.algorithmCannotBeUsedForEncryptedData does likewise but appends {0}.
            put("encryption.algorithmCannotWrapUnWrap", "encryption.algorithmCannotWrapUnWrap");
            put("secureProcessing.MaximumAllowedTransformsPerReference", "{0} transforms are contained in the Reference, maximum {1} are allowed. You can raise the maximum via the \"MaximumAllowedTransformsPerReference\" property in the configuration." );
            put("stax.encryption.unprocessedReferences",   "Some encryption references were not processed...");
            put("KeyStore.alreadyRegistered",            "{0} Class has already been registered for {1}");
            put("generic.NotYetImplemented",             "{0} Not YET implemented ;-((");
            put("signature.DSA.invalidFormat",           "Invalid ASN.1 encoding of the DSA signature");
            put("KeyStore.registerStore.register",       "Registration error for type {0}");
            put("secureProcessing.MaximumAllowedXMLStructureDepth", "Maximum depth ({0}) of the XML structure reached. You can raise the maximum via the \"MaximumAllowedXMLStructureDepth\" property in the configuration." );
            put("signature.Generation.signBeforeGetValue", "You have to XMLSignature.sign(java.security.PrivateKey) first");
            put("signature.Verification.InvalidDigestOrReference", "Invalid digest of reference {0}");
            put("stax.duplicateActions",                 "Duplicate Actions are not allowed.");
            // {0} is the rejected index and {1} the number of references available.
            put("signature.Verification.IndexOutOfBounds", "Index {0} illegal. We only have {1} References");
            put("signature.Transform.node",              "Current Node: {0}");
            put("stax.encryption.noCipherValue",         "EncryptedKey does not contain xenc:CipherData/xenc:CipherValue.");
            put("stax.unsecuredMessage",                 "Unsecured message. Neither a Signature nor a EncryptedData element found.");
            put("c14n.Canonicalizer.Exception",          "Exception during Canonicalization:  Original Message was {0}");
            put("algorithm.ClassDoesNotExist",           "Class {0} does not exist");
            put("decoding.general",                      "Error while decoding");
            put("errorMessages.MissingResourceFailureException", "Cannot verify because of unresolved references. Provide it via addResource and try again.");
            put("signature.Transform.UnknownTransform",  "Unknown transformation. No handler installed for URI {0}");
            put("algorithms.CannotUseSecureRandomOnMAC", "Sorry, but you cannot use a SecureRandom object for creating MACs.");
            put("algorithms.NoSuchMap",                  "The algorithm URI \"{0}\" could not be mapped to a JCE algorithm");
            put("FileKeyStorageImpl.addToDefaultFromRemoteNotImplemented", "Method addToDefaultFromRemote() not yet implemented.");
            put("KeyResoverSpiImpl.keyStore",            "KeyStorage error in implement class {0}");
            put("c14n.Canonicalizer.TraversalNotSupported", "This DOM document does not support Traversal {0}");
            put("encryption.nokey",                      "No Key Encryption Key loaded and cannot determine using key resolvers");
            put("stax.keyTypeNotSupported",              "Key of type {0} not supported for a KeyName lookup");
            // Across the KeyResoverSpiImpl keys {0} is the implementing class; in every one that
            // also has {1}, that second detail appears before {0} in the text, so the first
            // argument is printed last.
            put("KeyResoverSpiImpl.wrongNumberOfObject", "Need {1} keyObject in implement class {0}");
            put("signature.tooManyTransforms",           "{0} transforms are contained in the Reference, maximum {1} are allowed with secure validation" );
            put("algorithms.HMACOutputLengthMin",        "HMACOutputLength must not be less than {0}");
            // {0} is the attribute name, {1} the value found and {2} the value required.
            put("attributeValueIllegal",                 "The attribute {0} has value {1} but must be {2}");
            put("errorMessages.NotYetImplementedException","Functionality not yet there.");
            put("stax.signature.canonicalizationMethodMissing","Signature canonicalization method is missing.");
            put("stax.signature.securePartNotFound",     "Part to sign not found: {0}");
            put("KeyInfo.noKey",                         "Cannot get the public key");
            put("KeyInfo.wrongNumberOfObject",           "Need {0} keyObjects");
            put("signature.XMLSignatureInput.MissingConstuctor", "Cannot construct a XMLSignatureInput from class {0}");
            put("algorithms.CannotUseAlgorithmParameterSpecOnRSA", "Sorry, but you cannot use a AlgorithmParameterSpec object for creating RSA signatures.");
            put("FileKeyStorageImpl.NoCert.Context",     "Not found such a X509Certificate including context {0}");
            put("KeyResoverSpiImpl.wrongCRLElement",     "Cannot make CRL from {1} in implement class {0}");
            put("secureProcessing.AllowNotSameDocumentReferences", "External references found. Processing of external references is disabled by default. You can enable it via the \"AllowNotSameDocumentReferences\" property in the configuration." );
            put("KeyStore.register",                     "{1} type class register error in class {0}");
            put("xpath.funcHere.noXPathContext",         "Try to evaluate an XPath which uses the here() function but XPath is not inside an ds:XPath Element. XPath was : {0}");
            put("signature.Verification.certificateError","Certificate error");
            put("signature.Verification.internalError",   "Internal error");
            put("encryption.RSAPKCS15.unknownBlockType",  "unknown block type");
            put("encryption.algorithmCannotEncryptDecrypt", "encryption.algorithmCannotEncryptDecrypt");
            put("errorMessages.NoSuchAlgorithmException","Unknown Algorithm {0}");
            put("errorMessages.InvalidSignatureValueException","INVALID signature -- core validation failed.");
            put("KeyResoverSpiImpl.cannotGetCert",        "Cannot get the Certificate that include or in {1} in implement class {0}");
            put("utils.Base64.IllegalBitlength",          "Illegal byte length; Data to be decoded must be a multiple of 4");
            put("algorithms.NoSuchProvider",              "The specified Provider {0} does not exist. Original Message was: {1}");
            put("certificate.noSki.lowVersion",           "Certificate cannot contain a SubjectKeyIdentifier because it is only X509v{0}");
            put("FileKeyStorageImpl.NoCert.SubjName",     "Not found such a X509Certificate including SubjectName {0}");
            put("stax.xmlStructureSizeExceeded",          "Maximum ({0}) allowed XML Structure size exceeded.");
            put("stax.missingSecurityProperties",         "SecurityProperties must not be null!");
            put("encryption.algorithmCannotEatInitParams","encryption.algorithmCannotEatInitParams");
            put("secureProcessing.DoNotThrowExceptionForManifests", "Signature Manifests are not supported. You can disable throwing of an exception via the \"DoNotThrowExceptionForManifests\" property in the configuration." );
            put("errorMessages.IOException",              "Other file I/O and similar exceptions.");
            put("KeyResoverSpiImpl.getPoublicKey",        "Cannot get the public key from implement class {0}");
            put("generic.EmptyMessage",                  "{0}");
            put("stax.keyNotFound",                    "Key not found.");
            put("KeyResoverSpiImpl.need.Element",        "{1} type of Element is needed in implement class {0}");
            put("algorithms.CannotUseAlgorithmParameterSpecOnDSA", "Sorry, but you cannot use a AlgorithmParameterSpec object for creating DSA signatures.");
            // {0} names the element and {1} its namespace.
            put("signature.Verification.NoSignatureElement", "Input document contains no {0} Element in namespace {1}");
            put("decoding.divisible.four",               "It should be divisible by four");
            put("KeyResoverSpiImpl.wrongKeyObject",      "Need {1} type of KeyObject for generation Element in implement class{0}" );
            put("stax.recursiveKeyReference",            "Recursive key reference detected.");
            put("signature.Transform.nodeAndType",       "Current Node: {0}, type: {1} ");
            put("stax.signature.signatureMethodMissing",  "Signature method is missing.");
            put("utils.resolver.noClass",                "Could not find a resolver for URI {0} and Base {1}");
            put("stax.ecParametersNotSupported",           "ECParameters not supported.");
            put("signature.Verification.keyStore",       "KeyStore error");
            put("endorsed.jdk1.4.0",                     "Since it seems that nobody reads our installation notes, we must do it in the exception messages. Hope you read them. You did NOT use the endorsed mechanism from JDK 1.4 properly; look at <http://xml.apache.org/security/Java/installation.html> how to solve this problem.");
            put("stax.noKey",                    "Key could not be resolved and no key was loaded for {0}");
            put("signature.Util.TooManyChilds",          "Too many childs of Type {0} in {1}");
            // {0} is the key size requested by the element and {1} the size the algorithm
            // implements, both in bits as the text states.
            put("encryption.ExplicitKeySizeMismatch",     "The xenc:KeySize element requests a key size of {0} bit but the algorithm implements {1} bit");
            put("secureProcessing.inputStreamLimitReached", "Maximum byte count ({0}) reached." );
            put("encryption.nonceLongerThanDecryptedPlaintext", "The given nonce is longer than the available plaintext. I Cannot strip away this." );
            // {0} is the key type supplied and {1} the type the operation needs.
            put("algorithms.WrongKeyForThisOperation",   "Sorry, you supplied the wrong key type for this operation! You supplied a {0} but a {1} is needed.");
            // {0} is the issuer name and {1} the serial number searched for.
            put("FileKeyStorageImpl.NoCert.IssNameSerNo","Not found such a X509Certificate with IssuerName {0} and serial number {1}");
        }};

    /**
     * Yields only the map's keys, in HashMap iteration order, which is unspecified. A key answered
     * by the fallback in handleGetObject is not among them, so ResourceBundle.containsKey and
     * keySet, which build on the keys reported here, report false for it or omit it even though
     * getString returns text for it.
     */
    @Override
    public final Enumeration<String> getKeys() {
        return Collections.enumeration(MESSAGES.keySet());
    }

    @Override
    public final Object handleGetObject(String key) {
        String message = MESSAGES.get(key);
        // For example, stax.keyNotFound gives "Key not found.", while "no.such.key" comes back as
        // "no.such.key" itself; since the result is never null for a non-null key, ResourceBundle
        // never consults a parent bundle for it.
        return message == null ? key : message;
    }
}
