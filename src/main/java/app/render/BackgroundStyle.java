/*
 * Merges the five background longhand properties into one shorthand value, and lists those
 * longhands for the SequenceMerger base class. buildShorthand finds each longhand's name in the
 * style's property map, reads the entry with that name from the bag, and passes the result to a
 * GradientFill. getLonghandProps hands back the same five properties as PendingEntry slots, in the
 * same order. Both methods depend on the style field, which is set once in the constructor.
 */
package app.render;

public final class BackgroundStyle extends SequenceMerger
{
	public BackgroundStyle(StyleMap2 style)
	{
		super("background", false);
		this.style = style;
	}

	/**
	 * Null until the first call to getLonghandProps fills it; every later call returns this same
	 * array.
	 */
	public PendingEntry[] cachedProperties;
	/**
	 * Source of the property objects. Each lookup casts to a specific property class, so the map
	 * must hold those five keys with those types.
	 */
	public StyleMap2 style;

	@Override
	public final StyleProperty buildShorthand(PropertyBag bag)
	{
		// A longhand absent from the bag gives a null entry, and it reaches GradientFill as null
		// rather than as a default value.
		StyleRule color = bag.getEntry(((BackgroundColorHandler) style.properties.get("background-color")).name);
		StyleRule image = bag.getEntry(((BackgroundImageProperty) style.properties.get("background-image")).name);
		StyleRule repeat = bag.getEntry(((BackgroundRepeatProperty) style.properties.get("background-repeat")).name);
		StyleRule attachment = bag.getEntry(((BackgroundAttachmentProperty) style.properties.get("background-attachment")).name);
		StyleRule position = bag.getEntry(((BackgroundPositionRule) style.properties.get("background-position")).name);
		// Color, image, repeat and attachment each pass their rule's first value. Position passes
		// its whole rule, cast to OperandPair.
		return new GradientFill(color != null ? color.rule.first() : null, image != null ? image.rule.first() : null, repeat != null ? repeat.rule.first() : null, attachment != null ? attachment.rule.first() : null, position != null ? (OperandPair) position.rule : null);
	}

	@Override
	public final PendingEntry[] getLonghandProps()
	{
		// Built on the first call and reused afterwards, so later changes to style.properties are
		// not picked up. The order matches buildShorthand: color, image, repeat, attachment,
		// position.
		PendingEntry[] slots = cachedProperties;
		if(cachedProperties != null)
			return slots;
		slots = new PendingEntry[]{new PendingEntry((BackgroundColorHandler) style.properties.get("background-color"), false), new PendingEntry((BackgroundImageProperty) style.properties.get("background-image"), false), new PendingEntry((BackgroundRepeatProperty) style.properties.get("background-repeat"), false), new PendingEntry((BackgroundAttachmentProperty) style.properties.get("background-attachment"), false), new PendingEntry((BackgroundPositionRule) style.properties.get("background-position"), false)};
		return cachedProperties = slots;
	}
}
