/*
 * Holds the rendering host state for one source document. The printer document and the layout
 * engine are created in the constructor. The options, the text effect cache and the logger are
 * created lazily on first request and then reused. When no printer document exists, getDocument
 * loads a bundled theme resource, parses it through a DocumentPartReader built over a stub
 * package, and caches the result.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.FontLoader;
import app.core.GlyphRequest;
import app.core.NoOpLogger;
import app.core.OpcPackage;
import app.core.OutputSink;
import app.core.PackagePart2;
import doc.util.Strings;

public final  class DocumentContext4 implements DocumentHost
{
	public DocumentContext4(Document3 sourceDocument, StyleCache3 styleOptions)
	{
		source = sourceDocument;
		document = source.createPrinter();
		layoutEngine = new DocumentLayoutEngine(source);
		options = styleOptions;
	}

	public final TextEffectRenderer getCache()
	{
		if (cache == null)
			cache = new TextEffectRenderer();
		return cache;
	}


	public final StyleCache3 getOptions()
	{
		if (options == null)
			options = new StyleCache3();
		return options;
	}

	public final GlyphRequest getSettings()
	{
		StyleCache3 currentOptions = getOptions();
		// A missing logger becomes NoOpLogger.INSTANCE and is stored on the shared options, so
		// later callers get the same object.
		if (currentOptions.owner == null)
			currentOptions.owner = NoOpLogger.INSTANCE;
		return currentOptions.owner;
	}
	public final Tagged3 getDocument()
	{
		if (document == null)
		{
			OutputSink themeStream = FontLoader.loadResource("Aspose.Words.Resources.theme1.xml");
			TextStyleSet theme;
			try
			{
				themeStream.setPosition(0L);
				NamespaceContext2 readerFlags = new NamespaceContext2();
				ElementCursor tokenReader = new ElementCursor(themeStream, readerFlags);
				Object rootTags = DocumentPartReader.DOCUMENT_ELEMENTS;
				OpcPackage opcPackage = new OpcPackage();
				PackagePart2 documentPart = new PackagePart2("document.xml", "test");
				Strings.writeText("<document />", documentPart.content = new ByteBuffer2(0));
				documentPart.content.setPosition(0L);
				Document2 ownerDocument = new Document2(true);
				StyleState2 styleState = new StyleState2();
				NamespaceContext2 partFlags = new NamespaceContext2();
				DocumentPartReader partReader = new DocumentPartReader(opcPackage, documentPart, ownerDocument, styleState, partFlags);
				// Saves the reader's own context on its stack and swaps in the theme token reader,
				// so ThemeParser reads the theme stream rather than the stub part.
				partReader.stack.push(partReader.currentContext);
				partReader.currentContext = tokenReader;

				theme = ThemeParser.readTheme(partReader);
			}
			finally
			{
				// The stream is closed even if parsing throws. In that case document stays null,
				// and the next call tries again.
				themeStream.close();
			}
			document = theme;
		}
		return document;
	}

	public Document3		source;

	public Tagged3	document;

	public TextEffectRenderer cache;

	public StyleCache3	options;

	public MarkerInterface			layoutEngine;


}
