package app.render;

/**
 * Holds four text insets. Left and top default to values read once through KeyWriter.getDefault3
 * when the class loads, while right and bottom default to zero. Equality and hashing both cover
 * all four values.
 */
public final class TextInsets extends CachedHashable {
    public static int defaultLeft;
    public static int zeroRight;
    public static int defaultTop;
    public static int zeroBottom;
    public int left;
    public int top;
    public int right;
    public int bottom;

    static {
        // Each default is cast to Integer, so a non-Integer default makes class initialization
        // fail.
        TextInsets.defaultLeft = ((Integer)KeyWriter.getDefault3(1120)).intValue();
        TextInsets.zeroRight = 0;
        TextInsets.defaultTop = ((Integer)KeyWriter.getDefault3(1110)).intValue();
        TextInsets.zeroBottom = 0;
    }

    public TextInsets(Document2 ctx) {
        super(ctx);
        this.left = TextInsets.defaultLeft;
        this.top = TextInsets.defaultTop;
        this.right = TextInsets.zeroRight;
        this.bottom = TextInsets.zeroBottom;
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = true;
        // Identity returns true at once. Otherwise o is cast only after isEqualTo accepts it, and
        // then all four insets must match.
        if(o == this) {
        } else if(!(this.isEqualTo(o))) {
            result = false;
        } else {
            TextInsets other = (TextInsets)o;
            if(this.left != other.left || this.top != other.top || this.right != other.right) {
                result = false;
            } else if(this.bottom == other.bottom) {
            } else {
                result = false;
            }
        }

        return result;
    }

    @Override
    public final void computeHash() {
        // Feeds the same four fields that equals compares, keeping equal insets on equal hashes.
        this.hash(this.left);
        this.hash(this.top);
        this.hash(this.right);
        this.hash(this.bottom);
    }

    public final int getRight() {
        return this.right;
    }

    @Override
    public final int hashCode() {
        // Delegates to CachedHashable, which builds on computeHash.
        return super.hashCode();
    }

    public final int getBottom() {
        return this.bottom;
    }
}
