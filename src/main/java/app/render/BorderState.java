/*
 * Mutable border flags plus a border type, which borderStyleCode reduces to one integer code.
 */
package app.render;

public final class BorderState {
	public boolean topBorder;
	public boolean bottomBorder;
	public boolean leftBorder;
	public boolean rightBorder;
	public boolean reset;
	public int borderType;

	/**
	 * Type 0 yields 4 only when hasBorder holds and 0 otherwise; types 1 to 3 return their own
	 * number; any other type yields 0.
	 */
	public final int borderStyleCode() {
		int res = 0;
		switch (this.borderType) {
		case 0: {
			if (this.hasBorder()) {
				res = 4;
			}
			break;
		}

		case 1: {
			res = 1;
			break;
		}

		case 2: {
			res = 2;
			break;
		}

		case 3: {
			res = 3;
			break;
		}
		}

		return res;
	}

	public final void clear() {
		this.leftBorder = false;
		// Chained assignments leave all four edge flags false.
		this.topBorder = this.leftBorder;
		this.rightBorder = this.topBorder;
		this.bottomBorder = this.rightBorder;
		this.borderType = 0;
		this.reset = true;
	}

	/**
	 * True only for type 0 with top or left set; if bottom and right are both set, top and left
	 * must match, so top alone with bottom and right gives false.
	 */
	public final boolean hasBorder() {
		return this.borderType == 0 && (this.topBorder || this.leftBorder)
				&& (!this.bottomBorder || !this.rightBorder || this.topBorder == this.leftBorder);
	}
}
