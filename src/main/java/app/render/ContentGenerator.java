package app.render;

import app.core.StringUtil;

public class ContentGenerator extends FieldBase {

	/** Конструктор. */
	public ContentGenerator() {
	}

	/** Создание связанного с полем объекта {@link DocumentTask}. */
	@Override
	public final DocumentTask createFieldResult() {
		// Without argument 0 the text stays null. A field outside a document throws.
		boolean byRef = ensureState().hasArgument(0);
		String text = null;
		if (byRef) {
			text = ensureState().getArgument(0);
		} else if (context.startMarker.getMainDocument() == null) {
			throw null;
		}
		// Limited to 255 by truncate.
		text = StringUtil.truncate(text, 255);
		return new TextLineBuilder(this, text, true);
	}

}
