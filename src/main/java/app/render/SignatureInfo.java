/*
 * Holds the parts of one signature: version, signer certificate pair, raw signature and encoded
 * bytes, algorithm, serial number and the verified and valid flags. toString renders them as a
 * one-line summary. When the signer certificate has been parsed, it takes the subject and issuer
 * common names and the certificate's validity time from it. It uses "?" for anything missing.
 */
package app.render;

import app.core.ByteStream;
import app.core.CalendarSource;
import app.core.CertPair;
import app.core.CertificateHolder;
import app.core.GeneralizedTimeValue;
import app.core.MessageFormatter;
import app.core.UtcTimeValue;
import app.core.Validity;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

public class SignatureInfo {

    public int version;

    public ItemCollection5 source;

    public CertPair signer = new CertPair();

    public byte[] signatureData;

    public byte[] encodedData;

    public ByteStream algorithm = ByteStream.EMPTY;

    public CalendarSource serialNumber;

    public boolean verified;

    public boolean valid;

    public SignatureInfo(int version, Resolver resolver) {
        this.version = version;
        this.source = new ItemCollection5(resolver);
        this.serialNumber = CalendarSource.EMPTY;
    }

    @Override
    public String toString() {
        CertificateHolder signer = this.signer.parsed;
        // Slots 0 to 5 fill placeholders {0} to {5} of the format below. Slot 5 starts as "?" and
        // is replaced only when a signer certificate is present.
        final Object[] facts = {
            version,
            valid ? "Valid" : "Not valid",
            (signer != null) ? extractCommonName(signer.x509Certificate.tbsCertificate.subject.toString()) : "?",
            (signer != null) ? extractCommonName(signer.x509Certificate.tbsCertificate.issuer.toString()) : "?",
            !CalendarSource.isEqual(serialNumber, CalendarSource.EMPTY) ? serialNumber.toString() : "?",
            "?"
        };
        if (signer != null) {
            Validity validity = signer.x509Certificate.tbsCertificate.validity;
            Date date;
            try {
                // UTC time values are parsed with SimpleDateFormat set to a zero-offset zone. Any
                // other type is cast to GeneralizedTimeValue and converted directly.
                if (validity.time instanceof UtcTimeValue) {
                    UtcTimeValue utcTime = (UtcTimeValue) validity.time;
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssz");
                    format.setTimeZone(new SimpleTimeZone(0, "Z"));
                    date = format.parse(utcTime.getTimeString());
                } else {
                    date = ((GeneralizedTimeValue) validity.time).toDate();
                }
            } catch (ParseException e) {
                // A parse failure is rethrown unchecked, so toString can throw instead of
                // returning a partial summary.
                throw new IllegalStateException("invalid date string: " + e.getMessage());
            }
            facts[5] = date.toString();
        }
        return MessageFormatter.format("Signature [{0}, {1}, {2}/{3}, {4}/{5}]", facts);
    }

    /**
     * Extracts the common name from an X.500 name.
     *
     * @param name The X.500 name to parse.
     * @return The evaluated common name, if any, or the entire X.500 name
     * otherwise.
     */
    public static String extractCommonName(String name) {

        String t = name;
        // The search is case-sensitive and takes the first "CN=". For example, "O=Org, CN=Root"
        // gives cnStart 7, no later comma, so cnEnd is 14 and the result is substring(10, 14) =
        // "Root".
        int cnStart = t.indexOf("CN=");
        if (cnStart == -1) {
            return t;
        }

        int cnEnd = t.indexOf(",", cnStart);
        if (cnEnd == -1) {
            cnEnd = t.length();
        }

        // The end index reduces to cnEnd.
        return t.substring(cnStart + 3, cnStart + 3 + (cnEnd - cnStart - 3));
    }
}
