package app.render;

import app.core.AttributeSet2;

public class RtfEscapeHandler extends FieldBase implements IndexResolver {
	public static final AttributeSet2 ESCAPES = new AttributeSet2("\\b", "\\u", "\\f");

	@Override
	public final DocumentTask createFieldResult() {
		return BarCodeFormatter.createBarCodeGenerator(this);
	}

	@Override
	@Deprecated
	public int lookupIndex(int idx) {
		return 0;
	}

	@Override
	@Deprecated
	public int indexOfName(String name) {
		int key = ESCAPES.indexOf(name);
		switch (key) {
		case 0:
		case 1:
			return 1;
		case 2:
			return 2;
		}
		return 0;
	}
}
