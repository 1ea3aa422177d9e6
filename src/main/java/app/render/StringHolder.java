/*
 * Holds a key and optional value that can be set only while unset. initialize validates the key,
 * then escapes normalized forms of both and passes them to apply. release calls onReset and clears
 * both so initialize can run again.
 */
package app.render;

import app.core.PathUtil;
import app.core.StringUtil;

public abstract class StringHolder {
	public boolean animated;
	public String key;
	public String value;

	public final boolean initialize(String keyIn, String valIn, boolean internal, boolean animatedIn) {
		if(!this.isInitialized() && StringUtil.hasText(keyIn)) {
			if(!this.validate(keyIn, internal)) return false;
			else {
				this.key = PathUtil.escapeUri(this.normalize(keyIn));
				// An empty value leaves the field as it was, which is null after a release.
				if(StringUtil.hasText(valIn)) this.value = PathUtil.escapeUri(this.normalize(valIn));
				this.animated = animatedIn;
				this.apply(this.key, this.value, this.animated);
				return true;
			}
		} else return false;
	}

	public abstract boolean validate(String keyIn, boolean internal);

	public abstract String normalize(String text);

	public abstract void apply(String keyIn, String valIn, boolean animatedIn);

	public final boolean isInitialized() {
		return this.key != null;
	}

	public final void release() {
		if(!this.isInitialized()) return;
		this.onReset();
		this.key = null;
		this.value = null;
	}

	public abstract void onReset();
}
