package app.render;

public final class StringArrayHolder extends LayoutRun {

    public String[] names;

    @Override
    public final CopyableNode3 deepCopy() {
        // The copy gets its own names array with the same strings; a null array is left as
        // super.deepCopy set it.
        StringArrayHolder copy = (StringArrayHolder) super.deepCopy();
        String[] strArr = this.names;
        if (strArr != null) {
            copy.names = new String[strArr.length];
            int i = 0;
            while (true) {
                String[] strArr2 = this.names;
                if (i >= strArr2.length) {
                    break;
                }
                copy.names[i] = strArr2[i];
                i++;
            }
        }
        return copy;
    }
}
