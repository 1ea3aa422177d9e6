/*
 * Wraps a Document2 with its table properties; getContentWidth returns the angle field of property
 * 2201, which must be an AngleValue.
 */
package app.draw.shape;

import app.slides.io.Document2;
import app.style.AngleValue;
import document.enums.PlaceholderType;
import d.f.b.e.o.tableprops.TablePropertiesGetter;

public class GraphicsContext{
	
	public Document2 host;
	
	public TablePropertiesGetter settings;
	
	public int getContentWidth(){
		return ((AngleValue) settings.getProperty(2201)).angle;
	}
	
	public GraphicsContext(Document2 document){
		host = document;
		settings = document.getTableProperties();
	}
	
	public static String cacheKey(PlaceholderType placeholder, Integer width){
		if (placeholder == null && width == null){
			throw new IllegalArgumentException();
		}
		// Only two nulls throw; one null is still joined as text, so (null, 300) gives "null_300".
		return placeholder + "_" + width;
	}
}
