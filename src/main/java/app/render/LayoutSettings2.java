package app.render;

/**
 * Ruby (phonetic guide) settings, held as run property 885: alignment, the ruby text size, its
 * raise and the base text size in half points, the language id, and the ruby text and base runs.
 */
public class LayoutSettings2 implements Copyable2, Cloneable {
	
	public int align;
	public int hps;
	public int hpsRaise;
	public int hpsBaseText;
	public int lid;
	public RubyList rubyText;
	public RubyList rubyBase;

	public LayoutSettings2() {
		this.rubyText = new RubyList();
		this.rubyBase = new RubyList();
	}

	/**
	 * clone copies the int fields. Both run lists are copied so the copy does not share them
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
        result.rubyText = this.rubyText.copy();
        result.rubyBase = this.rubyBase.copy();
        return result;
	}

	@Override
	public boolean isInherited() {
		return false;
	}
}
