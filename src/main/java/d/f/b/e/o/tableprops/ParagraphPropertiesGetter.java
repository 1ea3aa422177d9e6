/*
 * Resolves paragraph properties for one element of an ElementPropertySource. applyToEditor loads
 * that element's paragraph map, initializes the shared SpanPropertiesGetter from it and records a
 * style index, so it has to run before any getter. Lookups try the paragraph map first and
 * otherwise ask the StylePropertiesResolver, with the level held in property 203 choosing the
 * style. The typed accessors cast the resolved value and check its unit, and getTabStopOffset
 * turns the tab-stop list in property 219 into a distance from a position.
 */
package d.f.b.e.o.tableprops;

import doc.util.Strings;
import android.util.Log;

import app.text.style.ElementPropertySource;
import app.text.measure.UnitConverter;
import app.style.AngleValue;
import app.style.BooleanValue;
import app.style.IntPropertyValue;
import app.style.ObjectValue;
import app.style.ParagraphPropertyMap;
import app.style.PropertyValue;
import app.style.ReadOnlyValueList;
import app.style.StringValue;
import app.style.TabAlignment;
import app.style.TabStop;
import app.style.TypeSet;
import document.enums.PropertiesKind;

import java.util.ArrayList;

/**
 * 获取段落属性的类
 */
public final class ParagraphPropertiesGetter
{

	/**
	 * 段落属性
	 */
    public ParagraphPropertyMap paragraphProperties;

    /**
     * StylePropertiesResolver
     */
    public StylePropertiesResolver styleResolver;
    
    /**
     * 字体属性对象
     */
    public SpanPropertiesGetter spanGetter;
    
    /**
     * Count the source reports for the paragraph-properties kind at the element index, set in
     * applyToEditor.
     */
    public int styleIndex;

    public ParagraphPropertiesGetter(StylePropertiesResolver styleResolver)
    {
        this.styleResolver = styleResolver;
        // The span getter gets the same resolver, so paragraph and character fallbacks go through
        // one style lookup.
        this.spanGetter = new SpanPropertiesGetter(this.styleResolver);
    }

    public final float getTabStopOffset(float position, UnitConverter converter)
    {
    	ParagraphPropertyMap.defaultWidth();
    	ReadOnlyValueList tabStops = (ReadOnlyValueList) getProperty(219);
    	if (tabStops == null)
    	{
    		throw null;
    	}
    	// Stops are kept in their stored order; the loop below takes the first one whose converted
    	// position is not before position.
    	ArrayList tabStopList = new ArrayList();
    	for (Object item : tabStops.items)
    	{
    		tabStopList.add(item);
    	}
    	int i = 0;
    	float tabPosition = 0.0F;
    	int k = tabStopList.size();
       	TabStop tabStop;
       	// 找到第一个不在position之前的制表位，已定义的制表位用完后按默认间距376300递增
       	do
       	{
    		// With no stops, tabPosition starts from 0; otherwise default steps are added to the
    		// last stop's position. For an empty list and a position of 1.5 steps, the loop passes
    		// 1 step and stops at 2 steps.
    		if (i >= k)
    		{
    			tabPosition = converter.toEmu(376300) + tabPosition;
    			tabStop = null;
    		}
    		else
    		{
    			tabStop = (TabStop) tabStopList.get(i);
    			tabPosition = converter.toEmu(tabStop.position);
    		}
    		i++;
    	}
       	while (position > tabPosition);
    	float distance = tabPosition - position;
    	float defaultWidth = converter.toEmu(376300);
    	// A non-centered stop or a gap under one step returns one step, so the 0.5-step gap above
    	// returns a full step; a centered stop at least one step away returns its real gap.
    	return tabStop != null && tabStop.alignment != TabAlignment.Center || distance < defaultWidth
    			? defaultWidth : distance;
    }
    
    /**
     * 获取Property
     * @param index
     * @return
     */
    public final PropertyValue getProperty(int index)
    {
        PropertyValue value = this.paragraphProperties.get(index);
        if (value == null)
        {
            // Property 203 holds the level as the angle of an AngleValue; a missing or negative
            // angle leaves level 0.
            AngleValue listValue = (AngleValue) this.paragraphProperties.get(203);
            int listIndex = 0;
            if (listValue != null)
            {
                int angle = listValue.angle;
                if (angle >= 0)
                {
                    listIndex = angle;
                }
            }

            // The level makes the resolver select the matching style before reading index; the
            // result can still be null.
            return this.styleResolver.findParagraphProperty(listIndex, index);
        }
        return value;
    }

    public final int getIntProperty201()
    {
        IntPropertyValue value = (IntPropertyValue) getProperty(201);
        // A property missing from map and styles gives null here, and the unit check then throws.
        Strings.checkState(value.getUnit() == 2);
        return value.getAmount();
    }

    public final int getIntProperty202()
    {
    	IntPropertyValue value = (IntPropertyValue) getProperty(202);
        Strings.checkState(value.getUnit() == 2);
        return value.getAmount();
    }

    public final int getIntProperty204()
    {
    	IntPropertyValue value = (IntPropertyValue) getProperty(204);
        Strings.checkState(value.getUnit() == 2);
        return value.getAmount();
    }

    public final boolean isFlagProperty207()
    {
        BooleanValue value = (BooleanValue) getProperty(207);
        // A missing property 207 throws here instead of reading as false.
        if (value.value)
            return true;
        else
            return false;
    }

    public final String getFontName()
    {
        ObjectValue objectValue = (ObjectValue) getProperty(217);
        TypeSet typeSet = (TypeSet) objectValue.value;
        // Property 217 has to resolve to an ObjectValue wrapping a TypeSet; the font name is the
        // text of its entry 1701, or null when that entry is absent.
        StringValue stringValue = (StringValue) typeSet.get(1701);
        String fontName;
        if (stringValue != null)
        {
            fontName = stringValue.text;
        }

        else
        {
            fontName = null;
        }

        return fontName;
    }

    public final void applyToEditor(ElementPropertySource source, int index)
    {
        // Runs first because every getter reads paragraphProperties, and initFromParagraph calls
        // back into getProperty(203) on this object.
        this.paragraphProperties = (ParagraphPropertyMap) source.getProperties(index, PropertiesKind.ParagraphProperties);
        if(paragraphProperties ==null) {
        	Log.e("stop here!", "stop here");
        }
        this.spanGetter.initFromParagraph(source, this, index);
        this.styleIndex = source.getCount(index, PropertiesKind.ParagraphProperties);
        source.getOffset(this.styleIndex, PropertiesKind.ParagraphProperties);
    }
}
