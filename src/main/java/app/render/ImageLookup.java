/*
 * Resolves a reference to bytes by finding the package entry named by the reference's base URI
 * with a leading slash, and returns that entry's data.
 */
package app.render;

import app.core.ByteBuffer2;

public final class ImageLookup implements Resolver {

    public OdfPackage fontRepo;

    public ImageLookup(OdfPackage fontRepo) {
        this.fontRepo = fontRepo;
    }

    @Override
    public final ByteBuffer2 resolve(SignedReference location) {

        return fontRepo.entries.find(
                "/" + location.getBaseUri()).data;

    }

}
