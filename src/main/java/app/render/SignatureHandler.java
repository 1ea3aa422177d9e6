package app.render;

import app.core.ByteBuffer2;

/**
 * Finds the part that a signature reference names inside an ODF package. References give the
 * path relative to the package root; the package keys its parts with a leading slash.
 */
public final class SignatureHandler implements Resolver {
    public OdfPackage source;

    public SignatureHandler(OdfPackage source) {
        this.source = source;
    }

    /**
     * Returns null when the package holds no such part.
     */
    @Override
    public final ByteBuffer2 resolve(SignedReference reference) {
        String name = reference.getBaseUri();
        if (!name.startsWith("/")) {
            name = "/" + name;
        }
        PackagePart part = this.source.entries.find(name);
        return part != null ? part.data : null;
    }
}
