/*
 * Keeps a fixed packed two-float size for its owner and stores a copy scaled by a factor in
 * mWidth. The getters read the two halves of mWidth.
 */
package app.render;

import doc.util.Strings;

public final class ScaledSize
{
    public ScaledSize(RenderNode owner, long fixedScaleSize)
    {
        mOwner = owner;
        mFixedScaledSize = fixedScaleSize;
        // Starts with a factor of 1, so mWidth holds an unscaled size right after construction.
        setScale(1.0F);
    }

    public final float getWidth()
    {
        return Strings.unpackHigh(mWidth);
    }

    public final float getHeight()
    {
        return Float.intBitsToFloat((int)mWidth);
    }

    public final void setScale(float scale)
    {
        // Both halves of the fixed size are multiplied; for example, 10 and 4 at scale 2 give 20
        // and 8.
        mWidth = Strings.pack(Float.intBitsToFloat((int)mFixedScaledSize) * scale, Strings.unpackHigh(mFixedScaledSize) * scale);
    }

    public RenderNode mOwner;
    public long mFixedScaledSize = 0;
    public long mWidth = 0;
    public long scale = 0;
}
