/*
 * Reads custom document properties from the package part reached through package relationship 3,
 * and stores them in the load context's column map. Each property element first gives its name and
 * linkTarget. Each typed value element inside it is then converted and stored under that name:
 * bool as a boolean, i4 and r8 as doubles, filetime as a date, and lpwstr as unescaped text.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.StringUtil;

public final class DocPropsReader
{
	/**
	 * The switches below depend on these positions: 0 property, 3 name, 4 linkTarget, and 5 to 9
	 * the value types bool, i4, r8, lpwstr and filetime.
	 */
	public static final AttributeSet2 propertyNames = new AttributeSet2("property", "fmtid", "pid", "name", "linkTarget", "bool", "i4", "r8", "lpwstr", "filetime");

	public static void readProperties(MeasureUtil context)
	{
		ElementCursor reader = context.getRelationshipsFor(context.getPackageRelationships().get(3));
		// When the relationship leads to no readable part, no properties are read.
		if (reader == null) return;

		AttributeMap2 dictionary = context.loadContext.columns;
		while (reader.searchElement("Properties", 0))
		{
			switch (DocPropsReader.propertyNames.indexOf(reader.getName()))
			{
				case 0:
					String name = null;
					String linkTarget = null;
					while (reader.hasNextChild())
					{
						switch (DocPropsReader.propertyNames.indexOf(reader.getName()))
						{
							case 3:
								name = reader.readPlainText();
								break;
							case 4:
								linkTarget = reader.readPlainText();
								break;
							default:
								break;
						}
					}
					// A property whose name is missing or blank stores nothing, and its value
					// elements are not read here.
					if (StringUtil.hasText(name))
					{
						while (reader.searchElement("property", 0))
						{
							Object value;
							switch (DocPropsReader.propertyNames.indexOf(reader.getName()))
							{
								case 5:
									value = reader.readBooleanValue(false);
									break;
								case 6:
									// i4 values are read as doubles as well, so a count of 3 is
									// stored as 3.0.
									value = reader.readDouble();
									break;
								case 7:
									// An r8 text that fails to parse is stored as 0 instead of
									// raising an error.
									value = FormatUtils.parseDoubleOrZero(reader.readText());
									break;
								case 8:
									DocProperty prop = dictionary.getOrPutAttribute(name, reader.readUnescapedText());
									if (StringUtil.hasText(linkTarget)) prop.setDescription(linkTarget);
									// Text values are stored here, and continue skips the common
									// store below. So linkTarget becomes a description only on
									// lpwstr values.
									continue;
								case 9:
									value = FormatUtils.parseDateNeutral(reader.readText());
									break;
								default:
									reader.skipElement();
									continue;
							}
							dictionary.getOrPutAttribute(name, value);
						}
					}
					break;
				default:
					reader.skipElement();
					break;
			}
		}
	}
}
