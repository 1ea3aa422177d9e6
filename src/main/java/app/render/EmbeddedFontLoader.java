/*
 * Creates the font table part through the exporter and builds the font table that belongs to it.
 * When TrueType embedding is on, fonts gathered by FontSubsetter are added to a copy of the
 * document's font table. Unless subsetting is also on, each font in that copy that has no
 * regular-style entry is then given full font bytes. With embedding off, the copy is used
 * unchanged.
 */
package app.render;

import doc.util.Strings;
import app.core.FontUtils;
import app.core.MessageFormatter;

// Creates the font table part and embeds the fonts it lists according
// to the document's font saving options.
public final class EmbeddedFontLoader
{
	public DocxBodyExporter exporter;
	public int            fontCount;
	public DocumentWriter writer;
	public FontTable fonts;
	
	public EmbeddedFontLoader(DocxBodyExporter exporter)
	{
		this.fontCount = 1;
		
		this.exporter = exporter;
		
		writer = exporter.createPart("fontTable.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.fontTable+xml", exporter.getRelationshipTypes().getUriForIndex(5));

		{
			var doc   = this.exporter.getDocument();
			var options     = doc.settings;
			var expFonts    = options.embedTrueTypeFonts;
			var optSFonts   = options.embedSystemFonts;
			var optSSFonts  = options.saveSubsetFonts;
			
			FontTable defaultFontTable;
			if (expFonts)
			{
				var usedFonts = FontSubsetter.collectEmbeddedFonts(doc, optSSFonts, optSFonts);

				defaultFontTable = doc.properties.copy();
				defaultFontTable.addAll(usedFonts);
				
				if (!optSSFonts)
				{
					for (var info : defaultFontTable)
					{
						// Style index 0 is the regular entry. A font that already has it is left
						// alone, and so is a common font when system fonts are excluded.
						var cmi = FontResolver.toStyleIndex(0);
						if (info.getEntry(cmi) == null &&
								(optSFonts || !FontUtils.isCommonFont(info.name)))
						{
							// A regular entry found in the document's own table is merged in, and
							// the font is then not loaded from the layout.
							var con = doc.properties.findByName(info.name);
							if (con != null &&
									con.getEntry(cmi) != null)
							{
								info.merge(con);
							}
							else
							{
								var fontls2 = doc.createLayout();
								var adfi2 = fontls2.getEmbeddedFont(info.name, 0);
								
								var systemFamilyName = adfi2.family;
								
								if (optSFonts || !FontUtils.isCommonFont(systemFamilyName))
								{
									if (FontSubsetter.matchesFont(info.name, adfi2))
									{
										// A font larger than 4194304 bytes only produces a warning
										// and gets no entry.
										if (adfi2.source.getSize() > 4194304)
										{
											var expWarn = MessageFormatter.format("Font '{0}' is not embedded due to exceeding the maximum allowed size of {1:N0} bytes.", systemFamilyName, 4194304);
											
											FontSubsetter.reportWarning(doc.dataSource, expWarn);
										}
										else
										{
											var ms1 = adfi2.source.openStream();
											try
											{					
												// The style index comes from two bits, 1 for bold
												// and 2 for italic, so a bold italic face is stored
												// at index 3.
												info.addEntry(Strings.toByteArray(ms1), 1, FontResolver.toStyleIndex((adfi2.bold ? 1 : 0) | (adfi2.italic ? 2 : 0)), false);
											}
											finally
											{
												if (ms1 != null)
												{
													ms1.close();
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			else
			{
				defaultFontTable = doc.properties.copy();
			}
			
			fonts = defaultFontTable;
			
			// Warns when the system or subset option is set but has no effect because embedding is
			// off.
			if (!expFonts && (optSFonts || optSSFonts))
			{
				FontSubsetter.reportWarning(doc.dataSource, "Fonts are not embedded, despite either 'EmbedSystemFonts' or 'SaveSubsetFonts' is set to 'true' due to 'EmbedTrueTypeFonts' option is set to 'false'.");
			}
		}
	}
}
