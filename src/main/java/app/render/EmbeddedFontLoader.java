package app.render;

import doc.util.Strings;
import app.core.FontUtils;
import app.core.MessageFormatter;

// Creates the font table part and embeds the fonts it lists according
// to the document's font saving options.
public final class EmbeddedFontLoader
{
	public Document3 document;
	public int            revision;
	public DocumentWriter fontTablePart;
	public FontTable fontTable;
	
	public EmbeddedFontLoader(Document3 document)
	{
		this.revision = 1;
		
		this.document = document;
		
		fontTablePart = document.createPart("fontTable.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.fontTable+xml", document.getRelationships().getType(5));

		{
			var doc   = this.document.getDocument();
			var options     = doc.saveOptions;
			var expFonts    = options.embedTrueTypeFonts;
			var optSFonts   = options.embedSystemFonts;
			var optSSFonts  = options.saveSubsetFonts;
			
			FontTable defaultFontTable;
			if (expFonts)
			{
				var usedFonts = FontSubsetter.collectUsedFonts(doc, optSSFonts, optSFonts);

				defaultFontTable = doc.fontInfos.createFontTable();
				defaultFontTable.merge(usedFonts);
				
				// Full fonts are embedded only when not subsetting. Fonts that already have
				// embedded data are left alone, and system fonts only go in with embedSystemFonts.
				if (!optSSFonts)
				{
					for (var info : defaultFontTable)
					{
						var cmi = FontResolver.getStyle(0);
						if (info.getEmbedded(cmi) == null &&
								(optSFonts || !FontUtils.isSystemFont(info.name)))
						{
							// Embedded data of a same-named document font is copied before
							// installed fonts are tried.
							var con = doc.fontInfos.findByName(info.name);
							if (con != null &&
									con.getEmbedded(cmi) != null)
							{
								info.copyEmbeddedFrom(con);
							}
							else
							{
								var fontls2 = doc.createLayout();
								var adfi2 = fontls2.getEmbeddedFont(info.name, 0);
								
								var systemFamilyName = adfi2.familyName;
								
								// The system font check is repeated on the resolved family name,
								// which may differ from the requested name.
								if (optSFonts || !FontUtils.isSystemFont(systemFamilyName))
								{
									if (FontSubsetter.canEmbed(info.name, adfi2))
									{
										// Fonts larger than 4194304 bytes (4 MiB) are not
										// embedded; only a warning is sent.
										if (adfi2.fontData.getLength() > 4194304)
										{
											var expWarn = MessageFormatter.format("Font '{0}' is not embedded due to exceeding the maximum allowed size of {1:N0} bytes.", systemFamilyName, 4194304);
											
											FontSubsetter.warn(doc.dataSource, expWarn);
										}
										else
										{
											var ms1 = adfi2.fontData.openStream();
											try
											{					
												info.setEmbedded(Strings.toByteArray(ms1), 1, FontResolver.getStyle(adfi2.style), false);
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
				defaultFontTable = doc.fontInfos.createFontTable();
			}
			
			fontTable = defaultFontTable;
			
			// Without embedTrueTypeFonts, the other two options have no effect, and a warning says
			// so.
			if (!expFonts && (optSFonts || optSSFonts))
			{
				document.warning(0x40000, "Fonts are not embedded, despite either 'EmbedSystemFonts' or 'SaveSubsetFonts' is set to 'true' due to 'EmbedTrueTypeFonts' option is set to 'false'.");
			}
		}
	}
}
