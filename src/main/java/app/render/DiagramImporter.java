/*
 * Reads a VML diagram element into a drawing shape. Each known attribute is matched by its
 * position in attributeNames and stored as a numbered shape property, and an unknown attribute
 * raises a warning. The attributes are read first, then the nested elements. Each relationtable
 * child becomes one Bounds array that is stored on the shape.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import doc.util.Strings;
import java.util.ArrayList;

/**
 * Translates the content of VML diagram element.
 */
public final class DiagramImporter extends AttributeReader
{
	public static void readDiagram(DrawingElement shape, ElementReader reader)
	{
		int attributeIndex = 0;
		Object value = null;
		while (reader.moveToNextAttribute())
		{
			// indexOf gives the position of the local name in attributeNames. Names outside the
			// list fall to the default branch and raise a warning, while "ext" at position 0 is
			// skipped without one.
			attributeIndex = attributeNames.indexOf(reader.getLocalName());
			switch (attributeIndex)
			{
				case 0:
					break;
				case 1:
					value = reader.readValue();
					shape.properties.setValue(1281, value);
					break;
				case 2:
					value = reader.readValue();
					shape.properties.setValue(1285, value);
					break;
				case 3:
					value = reader.readValue();
					shape.properties.setValue(1286, value);
					break;
				case 4:
					value = reader.readValue();
					shape.properties.setValue(1287, value);
					break;
				case 5:
					// constrainbounds is stored as an integer list parsed from the raw text, not
					// as the reader's typed value.
					value = OfficeFormatUtils.parseIntList(reader.getValue());
					shape.properties.setValue(1288, value);
					break;
				case 6:
					// autoformat and reverse are stored through setBooleanAttr from the raw
					// attribute text.
					setBooleanAttr(shape, 1340, reader.getValue());
					break;
				case 7:
					setBooleanAttr(shape, 1341, reader.getValue());
					break;
				default:
					reader.sendWarning(16711680, 4, MessageFormatter.format(
							"Import of element '{0}' is not supported upon VML import by Aspose.Words.", reader.getLocalName()));
					break;
			}
		}

		// Each relationtable builds its own array, so a later table overwrites the 1284 value
		// written by an earlier one.
		while (reader.moveToNextElement("diagram", 0))
			if ("relationtable".equals(reader.getLocalName()))
			{
				ArrayList relations = new ArrayList();
				while (reader.moveToNextElement("relationtable", 0))
					if ("rel".equals(reader.getLocalName()))
					{
						Bounds relation = new Bounds();
						while (reader.moveToNextAttribute())
						{
							String attributeValue = reader.getValue();
							// Only idsrc, iddest and idcntr (positions 8 to 10) fill a relation.
							// Other attributes on rel, including diagram attribute names, are
							// ignored without a warning.
							attributeIndex = attributeNames.indexOf(reader.getLocalName());
							switch (attributeIndex)
							{
								case 8:
									relation.start = OfficeFormatUtils.computeCrc(attributeValue);
									break;
								case 9:
									relation.end = OfficeFormatUtils.computeCrc(attributeValue);
									break;
								case 10:
									relation.size = OfficeFormatUtils.computeCrc(attributeValue);
									break;
								default:
									break;
							}
						}
						relations.add(relation);
						relations.size();
					}
				// A relationtable with no rel children still stores an empty array.
				Bounds[] relationArray = Strings.toArray(relations, Bounds.class);
				shape.properties.setValue(1284, relationArray);
			}
	}

	public static final AttributeSet2	attributeNames	= new AttributeSet2(
			new String[] { "ext", "dgmstyle", "dgmscalex", "dgmscaley", "dgmfontsize", "constrainbounds", "autoformat",
					"reverse", "idsrc", "iddest", "idcntr" });
}
