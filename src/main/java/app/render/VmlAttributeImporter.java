/*
 * Copies the fill attributes of a VML drawing element from the store's reader onto the element's
 * numbered properties, one attribute at a time, mapping names through ATTRIBUTE_NAMES to switch
 * cases. Unhandled names raise a warning. When the type attribute reads gradient or
 * gradientRadial, a second pass scans fill attributes whose type names one of the last two list
 * entries and overrides the fill kind that type set.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;

public class VmlAttributeImporter extends AttributeReader
{
	/**
	 * The switch codes are positions in this list, so reordering it changes which case handles
	 * each name; the last two entries are matched only in the second pass and fall to the default
	 * warning in the first.
	 */
	public static final AttributeSet2 ATTRIBUTE_NAMES = new AttributeSet2("id", "src", "title", "opacity", "color", "color2", "opacity2", "aspect", "origin",
			"position", "size", "recolor", "rotate", "angle", "colors", "focusposition", "focussize", "method", "focus", "type", "detectmouseclick", "href",
			"althref", "on", "gradientCenter", "gradientUnscaled");

	public static void importAttributes(DrawingElement n, DocumentStore store)
	{
		ElementReader r = store.getFontTable();
		boolean hasColorsDef = false;

		while (r.hasNext())
		{
			String attrName = r.getValue();
			Object val = attrName;
			int code = ATTRIBUTE_NAMES.indexOf(r.getName());
			switch (code)
			{
				case 0: // id
				case 1: // src
				{
					byte[] b;
					if (store.hasEntry(attrName))
						b = ChartWriter.loadMobiResource(store.resolveName(attrName), store.getStyleSheet());
					else
						b = ImageLoader.normalizeImage(store.getBinaryData(attrName));
					if (b != null && b.length > 0)
						n.properties.setProperty(4111, b);
					break;
				}
				case 2: // title
					n.properties.setProperty(391, val);
					break;
				case 3: // opacity
					AttributeReader.setSingleAttr(n, 386, attrName);
					break;
				case 4: // color
					n.properties.setProperty(385, ColorParser.parseColor(attrName));
					break;
				case 5: // color2
					n.properties.setProperty(387, ColorParser.parseColor(attrName));
					break;
				case 6: // opacity2
					AttributeReader.setSingleAttr(n, 388, attrName);
					break;
				case 7: // aspect
				{
					int e = EnumMappings.gradientValues.indexOf(attrName);
					switch (e)
					{
						case 0:
							val = 8;
							break;
						case 1:
							val = 4;
							break;
						default:
							val = 0;
							break;
					}
					n.properties.setProperty(405, val);
					break;
				}
				case 8: // origin
					AttributeReader.setPairAttr(n, 408, 409, attrName);
					break;
				case 9: // position
					AttributeReader.setPairAttr(n, 410, 411, attrName);
					break;
				case 10: // size
					break;
				case 11: // recolor
					AttributeReader.setBooleanAttr(n, 441, attrName);
					break;
				case 12: // rotate
					AttributeReader.setBooleanAttr(n, 442, attrName);
					break;
				case 13: // angle
					AttributeReader.setSingleAttr(n, 395, attrName);
					break;
				case 14: // colors
				{
					String[] temp = MessageFormatter.split(attrName, ';');
					IndexedKind[] cm = new IndexedKind[temp.length];
					for (int i = 0; i < temp.length; ++i)
					{
						String[] parts = MessageFormatter.split(temp[i], ' ');
						CssLength pos = new CssLength(parts[0]);
						if (pos.isFixed())
						{
							IndexedKind mi = new IndexedKind();
							mi.index = pos.toFixedPoint();
							mi.kind = ColorParser.parseColor(parts[1]);
							cm[i] = mi;
						}
						else
						{
							cm = null;
							break;
						}
					}
					n.properties.setProperty(407, cm);
					break;
				}
				case 15: // focus position
					AttributeReader.setPairAttr(n, 397, 398, attrName);
					break;
				case 16: // focus size
					break;
				case 17: // method
					// Only the exact string "linear sigma" gets the nonzero code; any other method
					// stores 0.
					if ("linear sigma".equals(val))
						val = 1073741835;
					else
						val = 0;
					n.properties.setProperty(412, val);
					break;
				case 18: // focus
					AttributeReader.setParsedInt(n, 396, attrName);
					break;
				case 19: { // type
					// Gradient value indexes 3 to 7 map to fill kinds, and every other index
					// stores 0.
					int dex = EnumMappings.gradientValues.indexOf(attrName);
					int type;
					switch (dex)
					{
						case 3:
							type = 6;
							break;
						case 4:
							type = 7;
							break;
						case 5:
							type = 1;
							break;
						case 6:
							type = 3;
							break;
						case 7:
							type = 2;
							break;
						default:
							type = 0;
							break;
					}
					Integer val2 = type;
					n.properties.setProperty(384, val2);
					// The raw attribute text, not the mapped index, decides whether the second
					// pass runs.
					if ("gradientRadial".equals(val) || "gradient".equals(val))
						hasColorsDef = true;
					break;
				}
				case 20: // detectmouseclick
					AttributeReader.setBooleanAttr(n, 447, attrName);
					break;
				case 21: // href
					r.sendWarning(255, 4,
							MessageFormatter.format("Import of element '{0}' is not supported upon VML import by DocEngine.", r.getName()));
					break;
				case 22: // althref
					r.sendWarning(255, 4,
							MessageFormatter.format("Import of element '{0}' is not supported upon VML import by DocEngine.", r.getName()));
					break;
				case 23: { // on
					Boolean v = r.readFlag();
					n.properties.setProperty(443, v);
					break;
				}
				default:
					r.sendWarning(16711680, 4,
							MessageFormatter.format("Import of element '{0}' is not supported upon VML import by DocEngine.", r.getName()));
					break;
			}
		}
		if (hasColorsDef)
		{
			// дополнительно читаем тип заливки - для градиентных переходов
			while (r.searchAttribute("fill", 0))
			{
				String type = r.readAttribute("type", "");
				int e = ATTRIBUTE_NAMES.indexOf(type);
				switch (e)
				{
					case 24: // gradientCenter
						n.properties.setProperty(384, 5);
						break;
					case 25: // gradientUnscaled
						n.properties.setProperty(384, 10);
						break;
				}
			}
		}
	}
}
