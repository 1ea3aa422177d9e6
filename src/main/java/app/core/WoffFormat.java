package app.core;

public final class WoffFormat extends BinaryFilter {
    @Override
    public final byte[] encode(GlyphWidthProvider var1) {
        // The buffer is closed even when decode throws, and its bytes are copied out before
        // closing.
        ByteBuffer2 var2 = new ByteBuffer2(0);

        byte[] var3;
        try {
            var1.decode(var2);

            var3 = var2.toByteArray();
        } finally {
            var2.close();
        }

        return var3;
    }

    @Override
    public final String getName() {
        return "x-font-woff";
    }

    @Override
    public final String getAlgorithmId() {
        return "woff";
    }

    @Override
    public final String getDescription() {
        return "woff";
    }
}
