package app.render;

public class IntPropertyHolder {
    public DocumentProperties2 context;

    public IntPropertyHolder(DocumentProperties2 context){
        this.context = context;
    }

    /**
     * The result is unboxed to int, so a null default for 2350 throws NullPointerException.
     */
    public final int getIntValue(){
        Object value = this.context.properties.getOwn(2350);
        // use the stored value if present, otherwise the default value
        return (Integer)(value != null ? value : this.context.properties.getDefault(2350));
    }

}
