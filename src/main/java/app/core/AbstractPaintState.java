package app.core;

/*
 * Base for paint states that carry a transform.
 */
public abstract class AbstractPaintState extends Brush {
	public int stateFlags = 0;
	public AffineTransform transform;
	
	public AbstractPaintState(int colorType) {
		super(colorType);
	}

    // Returns the transform, creating an identity one when none is set
    public final AffineTransform getTransform() {
        // Created on first use, so edits made to the returned transform are kept on this state.
        if (this.transform == null) {
            this.transform = new AffineTransform();
        }
        return this.transform;
    }
    
}
