package app.core;

public final class TransformStack extends Element2 {

	public DocumentContext context;
	public AffineTransform pageTransform = new AffineTransform();
	public AffineTransform worldTransform = new AffineTransform();
	public AffineTransform combined;
	public float pageScale = 1.0f;

	public TransformStack(final DocumentContext owner){
		this.context = owner;
	}

	public void apply(final AffineTransform transform, final int mode){
		// Mode 1 resets to identity, 2 and 3 pre-concatenate with flag 0 or 1, and 4 replaces
		// worldTransform with the caller's object.
		switch(mode){
			case 1:
				this.worldTransform = new AffineTransform();
				break;
			case 2:
				this.worldTransform.preConcatenate(transform, 0);
				break;
			case 3:
				this.worldTransform.preConcatenate(transform, 1);
				break;
			case 4:
				this.worldTransform = transform;
				break;
			default:
				throw new IllegalArgumentException("Parameter name: mode");
		}
		// Dropping the cache forces getTransform to recombine pageTransform and worldTransform.
		this.combined = null;
		this.update();
	}

	@Override
	public AffineTransform getTransform() {
		if(this.combined == null){
			// Copying first keeps worldTransform unchanged when pageTransform is applied to the result.
			this.combined = this.worldTransform.copy();
			this.combined.preConcatenate(this.pageTransform, 1);
		}

		return this.combined;
	}

}
