/*
 * Produces a field result holding the size of the document's source file. The size is in bytes by
 * default, or scaled to millions or thousands by a \m or \k switch. FACTORY and createFieldResult
 * both go through createFileSizeField.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MathUtil;
import java.io.File;

public class FileSizeField extends FieldBase implements IndexResolver {
	public static final AttributeSet2 UNIT_SUFFIXES = new AttributeSet2("\\k", "\\m");

	public static final class FileSizeFactory implements LayoutFactory2 {
		@Override
		public final FormulaValue create(Document2 doc, StringLookup args) {
			return FileSizeField.createFileSizeField(doc, args);
		}
	}

	public static LayoutFactory2 FACTORY = new FileSizeFactory();

	public static TextRunValue createFileSizeField(Document2 doc, StringLookup args)
	{
		// The size stays 0 when the document has no source file name.
		int size = 0;
		String filename = doc.sourceFileName;
		if (filename != null) {
			try {
				File file1 = new File(filename);
				// File.length returns 0 for a file that does not exist, so a missing file yields 0
				// rather than an error.
				size = (int) file1.length();
			} catch (Exception ex) {
				return new TextRunValue(0);
			}
			try {
				// \m is checked first, so it wins when both switches appear; for example,
				// 2,500,000 bytes becomes 2.5 before MathUtil.toInt converts it.
				if (args.containsName("\\m"))	{ size = MathUtil.toInt(size / 1E6D); } 
				else if (args.containsName("\\k"))	{ size = MathUtil.toInt(size / 1000.0D); }
			} catch (Exception ex) {
				// a failed conversion leaves the size in bytes
			}
		}
		return new TextRunValue(size);
	}
	
	@Override
	public final DocumentTask createFieldResult() {
		FormulaValue value = createFileSizeField(context.startMarker.getMainDocument(), ensureState());
		return new TextLineBuilder(this, value);
	}
	@Override
	@Deprecated
	public int indexOfName(String str) {
		// Both unit switches map to 1, and any other name maps to 0.
		int index = UNIT_SUFFIXES.indexOf(str);
		switch (index) {
		case 0:
		case 1:
			return 1;
		default:
			return 0;
		}
	}

	@Override
	@Deprecated
	public int lookupIndex(int index)
	{
		return 0;
	}
}
