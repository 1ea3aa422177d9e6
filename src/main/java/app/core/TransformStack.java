package app.core;

public final class TransformStack extends Element2 {

	public DocumentContext owner2;
	public AffineTransform base = new AffineTransform();
	public AffineTransform current = new AffineTransform();
	public AffineTransform cached;
	public float scale = 1.0f;

	public TransformStack(final DocumentContext owner){
		this.owner2 = owner;
	}

	public void apply(final AffineTransform transform, final int mode){
		// Mode 1 resets to identity, 2 and 3 pre-concatenate with flag 0 or 1, and 4 replaces
		// current with the caller's object.
		switch(mode){
			case 1:
				this.current = new AffineTransform();
				break;
			case 2:
				this.current.preConcatenate(transform, 0);
				break;
			case 3:
				this.current.preConcatenate(transform, 1);
				break;
			case 4:
				this.current = transform;
				break;
			default:
				throw new IllegalArgumentException("Parameter name: mode");
		}
		// Dropping the cache forces createContent to recombine base and current.
		this.cached = null;
		this.detach();
	}

	@Override
	public AffineTransform createContent() {
		if(this.cached == null){
			// Copying first keeps current unchanged when base is applied to the cached result.
			this.cached = this.current.copy();
			this.cached.preConcatenate(this.base, 1);
		}

		return this.cached;
	}

}
