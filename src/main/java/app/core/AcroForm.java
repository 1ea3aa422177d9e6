/*
 * Writes an interactive-form dictionary. writeTo emits the object header, an optional /SigFlags 2
 * entry, a /Fields array built from each field's reference, and a /DR entry only when a default
 * resource collection is non-empty, then closes the dictionary. It then writes each field as its
 * own object. addField validates the field's reference and rejects a name already in the map
 * before storing the field under its name. When hasSigFlags is set, signatureFieldName is added to
 * the array text after the field references, unchanged.
 */
package app.core;

import doc.util.Strings;

public final class AcroForm extends PdfObject {

	public SortedArrayMap fields = new SortedArrayMap<String, AnnotationBase>();
	public ResourceDictionary2 defaultResources;
	public boolean hasSigFlags;
	public String signatureFieldName;

	@Override
	public void writeTo(final ObjectWriter writer) {
		writer.writeObjectHeader(this);
		writer.writeRaw("<<");
		if(this.hasSigFlags)
			writer.writeIntEntry("/SigFlags", 2);

		final StringBuilder refList = new StringBuilder();
		refList.append("[ ");
		for(final Object field : this.fields.valueIterable()) {
			final String objRef = ((AnnotationBase) field).getReference();
			// A field with a null reference still adds a space, so it leaves only extra whitespace
			// in the array.
			if(objRef != null)
				refList.append(objRef);

			refList.append(" ");
		}

		if(this.hasSigFlags){
			if(this.signatureFieldName != null)
				refList.append(this.signatureFieldName);

			refList.append(" ");
		}

		refList.append(" ]");
		writer.writeNameValue("/Fields", refList.toString());

		this.writeResources(writer, "/DR");

		writer.writeRaw(">>");
		writer.writeObjectFooter();

		// The fields are written after the footer, so each one follows the form dictionary as a
		// separate object.
		for(final Object annotation : this.fields.valueIterable())
			((AnnotationBase) annotation).writeTo(writer);
	}

	public void writeResources(final ObjectWriter writer, final String key){
		final ResourceDictionary2 resources = this.defaultResources;

		// Only the font, xObject, pattern and shading counts are checked; when all four are zero,
		// the key is omitted entirely.
		final boolean hasResources =
			resources.fonts.count > 0 ||
				resources.xObjects.count > 0 ||
				resources.patterns.count > 0 ||
				resources.shadings.count > 0;

		if(!hasResources)
			return;

		writer.writeRaw(key);
		this.defaultResources.writeTo(writer);
	}

	public AcroForm(final Context2 context) {
		super(context);
		this.defaultResources = new ResourceDictionary2(context);
	}

	public void addField(final AnnotationBase field) {
		Strings.checkReference(field.format.document, field.getReference());

		// A duplicate name throws before insert, so the map never holds two fields under one name.
		if(this.fields.containsKey(field.name))
			throw new IllegalArgumentException("Names must be unique.");

		this.fields.insert(field.name, field);
	}

}
