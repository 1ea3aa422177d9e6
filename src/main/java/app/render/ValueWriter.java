package app.render;

/**
 * A trace entry: the value written, the flag it was written under and whether it came from the
 * inputs. Helpers.configureValueWriter and configureStyleWriter fill it.
 */
public class ValueWriter {
    public String value;
    public String flag;
    public boolean inputs;

    public void setValue(String value) {
        this.value = value;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setInputs(boolean inputs) {
        this.inputs = inputs;
    }
}
