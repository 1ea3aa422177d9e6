package app.core;

import java.io.IOException;

/**
 * A tagged object in the distinguished encoding (DER): the inner object is encoded in its DER
 * form, after the tag and a definite length when explicit, in place of its own tag when implicit.
 */
public final class DerTaggedObject extends TaggedObject {
    public static final byte[] EMPTY_CONTENT = new byte[0];

    public DerTaggedObject(boolean explicit, int tagNo, StreamOpener obj) {
        super(explicit, tagNo, obj);
    }

    @Override
    public final void encode(Asn1OutputStream out) throws IOException {
        if (this.obj == null) {
            out.writeTagged(160, this.tagNo, EMPTY_CONTENT);
            return;
        }
        Asn1Object primitive = this.obj.open().toDerObject();
        if (this.explicit) {
            out.writeTag(160, this.tagNo);
            out.writeLength(primitive.getEncodedLength());
            out.writeObject(primitive);
        } else {
            // The inner encoding follows without its own tag byte.
            out.writeTag(primitive.isConstructed() ? 160 : 128, this.tagNo);
            primitive.encode(out.new SkipFirstWriteStream(out.out));
        }
    }

    @Override
    public final int encodedLength() {
        if (this.obj == null) {
            return SizeEstimator.varIntSize(this.tagNo) + 1;
        }
        int l = this.obj.open().toDerObject().getEncodedLength();
        if (this.explicit) {
            return SizeEstimator.varIntSize(this.tagNo) + SizeEstimator.unsignedIntSize(l) + l;
        }
        // The inner tag byte is replaced by this tag.
        return SizeEstimator.varIntSize(this.tagNo) + l - 1;
    }

    @Override
    public final boolean isConstructed() {
        if (this.obj == null) {
            return true;
        }
        return this.explicit || this.obj.open().toDerObject().isConstructed();
    }
}
