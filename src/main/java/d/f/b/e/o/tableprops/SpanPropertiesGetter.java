/*
 * Resolves character properties for a run of one paragraph and pushes them into a TextMeasurer.
 * initFromParagraph, called from the paragraph getter, loads the span map, the list level from
 * paragraph property 203 and the index range. getProperty then tries the span map, the style's
 * character properties for that level and finally the CoreValueRegistry defaults. applyToRun reads
 * typed values through the base class and marks only the measurer fields that change.
 */
package d.f.b.e.o.tableprops;

import app.geom.ColorResolver;
import app.text.style.ElementPropertySource;
import app.text.measure.TextMeasurer;
import app.text.measure.UnitConverter;
import app.style.AngleValue;
import app.style.ColorValue;
import app.style.CoreValueRegistry;
import app.style.EnumValue;
import app.style.PropertyValue;
import document.enums.CapsType;
import document.enums.PropertiesKind;
import document.enums.StrikeThroughType;

/**
 * 获取相关字体属性
 */
public final class SpanPropertiesGetter extends SpanPropertiesGetterBase
{
	 /**
	  * Shared CoreValueRegistry.INSTANCE, the last fallback when neither span nor style defines a
	  * key.
	  */
	 public CoreValueRegistry defaultProperties;

	 /**
	  * 字体属性对象
	  */
	 public CoreValueRegistry spanProperties;

	 public StylePropertiesResolver styleResolver;

	 public int listIndex;

	 public int endIndex;

	 public int startIndex;

	 public SpanPropertiesGetter(StylePropertiesResolver styleResolver)
	 {
	        this.defaultProperties = CoreValueRegistry.INSTANCE;
	        this.styleResolver = styleResolver;
	 }

	public final void initFromParagraph(ElementPropertySource source, ParagraphPropertiesGetter paragraphPropertiesGetter, int index)
	{
        this.spanProperties = (CoreValueRegistry)source.getProperties(index, PropertiesKind.SpanProperties);
        AngleValue listValue = (AngleValue)paragraphPropertiesGetter.getProperty(203);
        int list;
        if (listValue != null)
        {
            // Unlike ParagraphPropertiesGetter.getProperty, a negative angle is kept as the level
            // here.
            list = listValue.angle;
        }
        else
        {
            list = 0;
        }

        this.listIndex = list;
        // For index 10 and an offset of 5, endIndex is 10 + 5 - 1 = 14.
        this.endIndex = source.getOffset(index, PropertiesKind.SpanProperties) + index - 1;
        this.startIndex = index;
    }

	@Override
	public final PropertyValue getProperty(int index)
	{
	        PropertyValue spanValue = this.spanProperties.get(index);
	        PropertyValue value;
	        if (spanValue == null)
	        {
	            int list = this.listIndex;
	            value = this.styleResolver.findCharacterProperty(list, index);
	        }
	        else
	        {
	            value = spanValue;
	        }

	        if (value == null)
	        {
	            value = this.defaultProperties.get(index);
	        }

	        return value;
	}

	public final void applyToRun(UnitConverter converter, ColorResolver colorResolver)
	{
		TextMeasurer measurer = converter.measurer;
		// 基线偏移
		double baseline2 = getBaseline4() / 1000.0F / 100.0F;
		// Property 119 is divided by 100000 before the comparison; for example 30000 becomes 0.3.
		if (measurer.baselineShift!=baseline2) {
			// Each changed field ORs its own bit into dirtyFlags: 4 for baseline and size, 2 for
			// bold, caps and italic, 8 for colour.
			measurer.dirtyFlags |= 4;
			measurer.baselineShift = baseline2;
		}
		// 粗体
		boolean isBold = isBooleanProperty(105);
		if (measurer.bold!=isBold) {
			measurer.dirtyFlags |= 2;
			measurer.bold = isBold;
		}
		// caps模式
		CapsType capsType = (CapsType) ((EnumValue) getProperty(116)).value;
		if (measurer.capsMode!=capsType) {
			measurer.dirtyFlags |= 2;
			measurer.capsMode = capsType;
		}
		// 斜体
		boolean isItalic = isBooleanProperty(106);
		if (measurer.italic!=isItalic) {
			measurer.dirtyFlags |= 2;
			measurer.italic = isItalic;
		}
		// 删除线
		StrikeThroughType strikeThroughType = (StrikeThroughType) ((EnumValue) getProperty(113)).value;
		// Strike-through is assigned without a comparison, so it sets no dirty bit.
		measurer.decoration = strikeThroughType;
		// 颜色
		int color = resolveAttribute(colorResolver, ColorValue.BLACK);
		if (measurer.color != color) {
			measurer.dirtyFlags |= 8;
			measurer.color = color;
		}
		// 字体大小
		int fontsize = getFontSize2(104);
		float fsize = converter.toPixels(fontsize);
		if (measurer.defaultTextSize!=fsize) {
			measurer.dirtyFlags |= 4;
			measurer.defaultTextSize = fsize;
		}
		// 东亚字体名
		String fontName = getFontNameAt(127);
		// Only property 127 is passed on as the font family, and it may be null.
		measurer.setFontFamily(fontName);  
		// 下划线
		getUnderlineType2();
		resolveFallbackAttribute(colorResolver, ColorValue.BLACK);
	}

}
