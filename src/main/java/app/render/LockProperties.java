package app.render;

/**
 * Handles the lock properties for shapes.
 */
public final class LockProperties {
	/**
	 * Number of lock values that have been set.
	 */
	public int lockCount;
	public String aspectRatio;
	public String vertices;
	public String text;
	public String shapeType;

	public ElementWriter writer;


	/**
	 * Creates a new lock properties object from a writer.
	 *
	 * @param a The element writer.
	 */
	public LockProperties(ElementWriter a) {
		this.lockCount = 0;
		this.aspectRatio = null;
		this.vertices = null;
		this.text = null;
		this.shapeType = null;

		this.writer = a;
	}


	/**
	 * Sets one of the property values to a new output.
	 *
	 * @param key       The property key to set.
	 * @param propValue The value of the property to set.
	 */
	public final void setProperty(int key, Object propValue) {
		// Set the lock value
		switch (key) {
			// Converted, but not stored
			case 119:
			// These keys are converted, but the result is discarded and lockCount stays unchanged.
			case 121:
			case 122:
			case 123:
			case 126:
			case 127:
				OfficeFormatUtils.formatBooleanFlag(propValue, false);
				break;
			// Aspect ratio
			case 120:
				// Aspect ratio is stored and counted whatever its value. The other three are
				// stored only when true, and propValue must then be a non-null Boolean.
				this.aspectRatio = OfficeFormatUtils.formatBoolean(propValue);
				// Setting the same key twice counts it twice. lockCount is only tested for being
				// nonzero.
				this.lockCount++;
				break;
			// Vertices
			case 124:
				if ((Boolean) propValue) {
					this.vertices = OfficeFormatUtils.formatBooleanFlag(propValue, false);
					this.lockCount++;
				}
				break;
			// Text
			case 125:
				if ((Boolean) propValue) {
					this.text = OfficeFormatUtils.formatBooleanFlag(propValue, false);
					this.lockCount++;
				}
				break;
			// Shape type
			case 828:
				if ((Boolean) propValue) {
					this.shapeType = OfficeFormatUtils.formatBooleanFlag(propValue, false);
					this.lockCount++;
				}
				break;
		}
	}

	/**
	 * Writes all the lock values out now.
	 */
	public final void writeLock() {
		// Nothing is written unless at least one value was counted. A lone aspect ratio of false
		// still writes the element.
		if (this.lockCount > 0) {
			this.writer.startElement("o:lock");

			this.writer.writeNonEmptyAttr("v:ext", "edit");
			this.writer.writeNonEmptyAttr("aspectratio", this.aspectRatio);
			this.writer.writeNonEmptyAttr("verticies", this.vertices);
			this.writer.writeNonEmptyAttr("text", this.text);
			this.writer.writeNonEmptyAttr("shapetype", this.shapeType);

			this.writer.endElement(false);
		}
	}
}
