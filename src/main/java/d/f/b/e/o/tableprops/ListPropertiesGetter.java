/*
 * Looks up list properties by index in its own StyleRegistry and, when a key is absent, walks a
 * chain of parent getters. Each new instance starts with StyleRegistry.wrapperFactory as its
 * parent.
 */
package d.f.b.e.o.tableprops;

import doc.util.Strings;
import app.style.IntPropertyValue;
import app.style.PropertyValue;
import app.style.StyleRegistry;

/**
 * 获得列表属性
 */
public final class ListPropertiesGetter
{
    
	/**
	 * 获得本对象中的属性
	 */
    public StyleRegistry properties;
    
    public ListPropertiesGetter parent;

    public ListPropertiesGetter(StyleRegistry properties)
    {
        this.properties = properties;
        this.parent = StyleRegistry.wrapperFactory;
    }

    /**
     * 获得Property，本对象中没有时从parent中获取
     * @param index
     * @return
     */
    public final PropertyValue getProperty(int index)
    {
        PropertyValue value = this.properties.get(index);
        // Only a missing value falls through to the parent; at the end of the chain the null
        // itself is returned.
        if (value == null)
        {
            if (this.parent != null)
            {
                return this.parent.getProperty(index);
            }
        }
        return value;
    }

    /**
     * 获得属性1801
     * @return
     */
    public final int getIntProperty1801()
    {
    	IntPropertyValue value = (IntPropertyValue) getProperty(1801);
        // If no level of the chain holds property 1801, value is null and this line throws before
        // the unit check.
        Strings.checkArgument(value.getUnit() == 2);
        return value.getAmount();
    }
}
