/*
 * Reads table properties from one ContentBody and, for any key it lacks, from the shared
 * ContentBody.INSTANCE; the two int accessors cast keys 2202 and 2203 and require unit 2.
 */
package d.f.b.e.o.tableprops;

import doc.util.Strings;
import app.style.ContentBody;
import app.style.IntPropertyValue;
import app.style.PropertyValue;

/**
 * 表格属性
 */
public final class TablePropertiesGetter
{
    public ContentBody propertySet;

    public TablePropertiesGetter(ContentBody contentBody)
    {
        this.propertySet = contentBody;
    }

    public final PropertyValue getProperty(int index)
    {
        PropertyValue value = this.propertySet.get(index);
        if (value == null)
        {
            // Only one level of fallback; a key missing from both gives null, and the int
            // accessors then throw.
            value = ContentBody.INSTANCE.get(index);
        }
        return value;
    }

    public final int getIntProperty2202()
    {
    	IntPropertyValue value = (IntPropertyValue) getProperty(2202);
        Strings.checkState(value.getUnit() == 2);
        return value.getAmount();
    }

    public final int getIntProperty2203()
    {
    	IntPropertyValue value = (IntPropertyValue) getProperty(2203);
        Strings.checkState(value.getUnit() == 2);
        return value.getAmount();
    }
}
