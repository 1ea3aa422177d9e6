package app.render;

/**
 * Padding and gap values, plus border and fill style lists.
 */
public class LayoutSettings2 implements Copyable2, Cloneable {
	
	public int leftPad;
	public int rightPad;
	public int topPad;
	public int bottomPad;
	public int gap;
	public RubyList borderStyle;
	public RubyList fillStyle;

	public LayoutSettings2() {
		this.borderStyle = new RubyList();
		this.fillStyle = new RubyList();
	}

	/**
	 * clone copies the int fields. Both style lists are duplicated so the copy does not share them
	 * with this object.
	 */
	@Override
	public Copyable2 copy() {
    	LayoutSettings2 result;
    	try {
    		result = (LayoutSettings2)this.clone();
    	}
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new IllegalStateException(cloneNotSupportedException);
        }
        result.borderStyle = this.borderStyle.duplicate();
        result.fillStyle = this.fillStyle.duplicate();
        return result;
	}

	@Override
	public boolean isInherited() {
		return false;
	}
}
