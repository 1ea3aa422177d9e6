/*
 * Reads a placeholder's type (key 2101, an EnumValue) and slide number (key 2103, the angle of an
 * AngleValue) straight from one PropertyContainer with no fallback; each getter returns null when
 * its key is absent.
 */
package d.f.b.e.o.tableprops;

import app.style.AngleValue;
import app.style.EnumValue;
import app.style.PropertyContainer;
import document.enums.PlaceholderType;

/**
 * 标题、正文、幻灯片日期、幻灯片编号标识
 */
public final class PlaceholderPropertiesGetter
{

    public PropertyContainer container;

    public PlaceholderPropertiesGetter(PropertyContainer container)
    {
        this.container = container;
    }

    public final PlaceholderType getPlaceholderType()
    {
        PlaceholderType type;
        EnumValue value = (EnumValue) this.container.get(2101);
        if (value != null)
        {
            type = (PlaceholderType)value.value;
        } 
        else
        {
            type = null;
        }

        return type;
    }

    public final Integer getSlideNumber()
    {
        Integer number;
        AngleValue value = (AngleValue)this.container.get(2103);
        if (value != null)
        {
            // The int angle is autoboxed into the Integer result.
            number = value.angle;
        }
        else
        {
            number = null;
        }
        return number;
    }
}
