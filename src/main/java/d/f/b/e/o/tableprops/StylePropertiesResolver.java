/*
 * Selects one style from a TypeRegistry by level and looks up paragraph or character properties in
 * it, recursing into a parent resolver when a value is missing. selectStyleIndex stores the chosen
 * ParagraphPropertyMap and its character map (property 220) in fields, so each find call selects
 * again before reading. Consecutive calls for different levels overwrite each other's selection.
 */
package d.f.b.e.o.tableprops;

import app.style.CoreValueRegistry;
import app.style.ObjectValue;
import app.style.ParagraphPropertyMap;
import app.style.PropertyValue;
import app.style.TypeRegistry;
import app.style.ValueLookup;

/**
 * 获得样式属性
 */
public class StylePropertiesResolver
{

	/**
	 * 段落样式属性的集合
	 */
    public ParagraphPropertyMap paragraphProperties;

    /**
     * 对应段落属性中的 220 属性
     */
    public CoreValueRegistry characterProperties;

    /**
     * Integer.MAX_VALUE marks that no level has been stored.
     */
    public int cachedIndex;

    public TypeRegistry styleSheet;
    
    public StylePropertiesResolver parent;

    public StylePropertiesResolver(TypeRegistry styleSheet)
    {
        this.cachedIndex = Integer.MAX_VALUE;
        this.styleSheet = styleSheet;
        // Each new instance chains to the static TypeRegistry.ADAPTER, which the find methods
        // consult when this style lacks a key.
        this.parent = TypeRegistry.ADAPTER;
    }

	public final void selectStyleIndex(int index)
    {
        // Reloads whenever cachedIndex differs from the requested level or still holds
        // Integer.MAX_VALUE.
        if ((this.cachedIndex == Integer.MAX_VALUE)
                || (this.cachedIndex != index))
        {
        	ValueLookup styles = this.styleSheet;
        	ObjectValue property = null;
            // Levels 0 to 8 map to keys 805 to 813 in order, so level 3 reads 808; any other
            // level, negatives included, uses key 804.
            switch (index)
            {
	            case 0:
	            	property = (ObjectValue) styles.get(805);
	                break;
	            case 1:
	            	property = (ObjectValue) styles.get(806);
	                break;
                case 2:
                	property = (ObjectValue) styles.get(807);
                    break;
                case 3:
                        property = (ObjectValue) styles.get(808);
                        break;
                case 4:
                        property = (ObjectValue) styles.get(809);
                        break;
                case 5:
                	property = (ObjectValue) styles.get(810);
                    break;
                case 6:
                	property = (ObjectValue) styles.get(811);
                    break;
                case 7:
                	property = (ObjectValue) styles.get(812);
                    break;
                case 8:
                	property = (ObjectValue) styles.get(813);
                    break;
                default:
                	property =  (ObjectValue) styles.get(804);
              }

              // An absent style clears both maps, so lookups go straight to the parent.
              if (property == null)
              {
                	this.paragraphProperties = null;
                	this.characterProperties = null;
              }
              else 
              {
                	this.paragraphProperties = ((ParagraphPropertyMap) property.value);    
                	// Character properties sit inside the paragraph map as an ObjectValue under
                	// key 220; without it only the parent is searched for character keys.
                	ObjectValue value = (ObjectValue) this.paragraphProperties.get(220);
                	if (value == null)
                	{
                		this.characterProperties = null;
                	} 
                	else
                	{
                		this.characterProperties = (CoreValueRegistry) value.value;
                	}
              }
        }
    }

    public final PropertyValue findParagraphProperty(int index1, int index)
	{
        selectStyleIndex(index1);
        PropertyValue value = null;
        if (this.paragraphProperties != null)
        {
        	value = this.paragraphProperties.get(index);
        }

    	// The parent gets the same level and selects its own style for it; null comes back when no
    	// resolver in the chain holds the key.
    	if (value == null)
    	{
    		if (this.parent != null)
    		{
    			value = parent.findParagraphProperty(index1, index);
    		}
        }

    	return value;
	}

    public final PropertyValue findCharacterProperty(int index1, int index)
    {
        selectStyleIndex(index1);

        PropertyValue value = null;
        if (this.characterProperties != null)
        {    	
        	value = this.characterProperties.get(index);
        }

        if (value == null)
        {
            if (this.parent != null)
            {
               value = this.parent.findCharacterProperty(index1, index);
            }
        }

        return value;
    }
}
