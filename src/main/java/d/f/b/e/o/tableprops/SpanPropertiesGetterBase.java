/*
 * Typed accessors over one abstract getProperty(int), so a subclass that supplies the lookup chain
 * gets font size, flags, baseline, colours, font names and underline type. Each accessor casts the
 * resolved value to the type it expects and, for integers, checks a unit code, throwing when the
 * cast, the check or a null value fails. The two colour resolvers are linked: property 112 defers
 * to property 107 when it is empty or DEFAULT.
 */
package d.f.b.e.o.tableprops;

import doc.util.Strings;
import app.geom.ColorResolver;
import app.style.BooleanValue;
import app.style.ColorValue;
import app.style.ColorWrapper;
import app.style.ContainerValue;
import app.style.EmptyElement;
import app.style.EnumValue;
import app.style.IntPropertyValue;
import app.style.LengthValue;
import app.style.ObjectValue;
import app.style.PropertyValue;
import app.style.StringValue;
import app.style.TypeSet;
import app.style.ValueBase;
import document.enums.CapsType;
import document.enums.StrikeThroughType;
import document.enums.UnderlineType;

public abstract class SpanPropertiesGetterBase {

	public abstract PropertyValue getProperty(int index);

	public final int getFontSize2(int index) {
		IntPropertyValue value = (IntPropertyValue) getProperty(index);
		// Requires unit 3, unlike the unit 2 checks in the paragraph and table getters; toString
		// also reads property 117 through here.
		Strings.checkArgument(value.getUnit() == 3);
		return value.getAmount();
	}

	public final boolean isBooleanProperty(int index) {
		// Compares with BooleanValue.TRUE through sameAs, so a null property throws rather than
		// giving false.
		return ((BooleanValue) getProperty(index)).sameAs(BooleanValue.TRUE);
	}

	public final int getBaseline4() {
		IntPropertyValue value = (IntPropertyValue) getProperty(119);
		// Baseline requires unit 1 and fails through checkState rather than checkArgument.
		Strings.checkState(value.getUnit() == 1);
		return value.getAmount();
	}

	public final int resolveAttribute(ColorResolver colorResolver,
			ColorValue fallbackColor) {
		ValueBase value = ((ValueBase) getProperty(107));
		int transparent;
		
		// For property 107, EmptyElement gives TRANSPARENT's value, a ColorWrapper is resolved by
		// its colour, and any other value gives BLACK's value.
		if (value.sameAs(EmptyElement.INSTANCE))
		{
			transparent = ((LengthValue) ColorValue.TRANSPARENT).value;
		}
		else if (ColorWrapper.class.isInstance(value))
		{
			ColorValue colorVal = ((ColorWrapper) value).color;
			// DEFAULT throws IllegalStateException; AUTO resolves the caller's fallbackColor
			// through colorResolver.
			if (colorVal.sameAs(ColorValue.DEFAULT))
			{
				throw new IllegalStateException();
			}
			else if (colorVal.sameAs(ColorValue.AUTO))
			{
				transparent = fallbackColor.toColor(colorResolver);
				
			}
			else
			{
				transparent = colorVal.toColor(colorResolver);
			}
		}
		else
		{
			transparent = ((LengthValue) ColorValue.BLACK).value;
		}
		
		return transparent;
	}

	public final int resolveFallbackAttribute(ColorResolver colorResolver,
			ColorValue fallbackColor) {
		ValueBase value = (ValueBase) getProperty(112);
		// An empty 112 takes its colour from 107, as does a wrapped DEFAULT below.
		if (value.isEmpty())
		{
			return resolveAttribute(colorResolver, fallbackColor);
		}
		if (value.sameAs(EmptyElement.INSTANCE))
		{
			return ((LengthValue) ColorValue.TRANSPARENT).value;
		}
		ColorValue colorValue;
		if (ColorWrapper.class.isInstance(value))
		{
			colorValue = ((ColorWrapper) value).color;
			if (colorValue.sameAs(ColorValue.DEFAULT)) {
				return resolveAttribute(colorResolver, fallbackColor);
			}
			if (colorValue.sameAs(ColorValue.AUTO)) {
				// This AUTO branch reads fallbackColor's stored value directly instead of
				// resolving it as the 107 branch does.
				return ((LengthValue) fallbackColor).value;
			}
			return colorValue.toColor(colorResolver);
		}
		return ((LengthValue) ColorValue.BLACK).value;
	}

	public final String getFontNameAt(int index) {
		ObjectValue objectValue = (ObjectValue) getProperty(index);
		// A missing property, missing container or missing entry 1701 each give null instead of an
		// exception.
		if (objectValue != null)
		{
			ContainerValue container = objectValue.value;
			if (container != null)
			{
				TypeSet typeSet = (TypeSet) container;
				StringValue stringValue = (StringValue) typeSet
						.get(1701);
				if (stringValue != null)
				{
					return stringValue.text;
				}
			}
		}
		return null;
	}
	
	public final UnderlineType getUnderlineType2() {
		return (UnderlineType) ((EnumValue) getProperty(110)).value;
	}

	@Override
	public String toString() {
		// Calls every accessor, so an object whose chain lacks one of these properties throws here
		// instead of returning a string.
		return "SpanPropertiesGetterBase [getFontSize()=" + getFontSize2(104) + ", isBold()="
				+ isBooleanProperty(105) + ", isItalic()=" + isBooleanProperty(106) + ", getUnderlineType()="
				+ getUnderlineType2() + ", getStrikeThroughType()="
				+ (StrikeThroughType) ((EnumValue) getProperty(113)).value + ", getCapsType()="
				+ (CapsType) ((EnumValue) getProperty(116)).value + ", getCharacterSpacing()="
				+ getFontSize2(117) + ", isNormalizeHeights()=" + isBooleanProperty(118)
				+ ", getBaseline()=" + getBaseline4() + ", getLatinFontName()=" + getFontNameAt(126)
				+ ", getEastAsianFontName()=" + getFontNameAt(127) + ", getComplexScriptFontName()="
				+ getFontNameAt(128) + ", getSymbolFontName()=" + getFontNameAt(129) + "]";
	}
}
