/*
 * A PDF URI action. The constructor rejects a null uri and stores it normalized, and writeParams
 * writes /URI, plus /IsMap when the image-map flag is set, which the constructor leaves false.
 */
package app.core;

public final class UriAction extends Action {
    public String uri;
    public boolean isImageMap;

    public UriAction(String uri) {
        if (uri == null) {
            throw new NullPointerException("uri");
        }
        this.uri = toUriReference(uri);
        isImageMap = false;
    }

    /**
     * Absolute file URIs are kept as parsed and other absolute ones are normalized from their
     * parsed form. Relative references are normalized from the input, and any exception returns
     * the input unchanged.
     */
    public static String toUriReference(String str) {
        try {
            Uri v = new Uri(str, Uri.RELATIVE_OR_ABSOLUTE);
            if (v.isAbsolute()) {
                if ("file".equals(v.components.scheme)) {
                    return v.toUriString();
                }
                return Uri.normalizeUri(v.toUriString());
            }
            return Uri.normalizeUri(str);
        } catch (Exception e) {
            return str;
        }
    }

    @Override
    public final void writeParams(PdfWriter writer) {
        writer.writeStringValue("/URI", uri, true);
        if (isImageMap) {
            writer.writeNameValue("/IsMap", "true");
        }
    }

    @Override
    public final String getActionType() {
        return "URI";
    }
}
