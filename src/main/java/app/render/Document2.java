package app.render;

import app.core.CalendarSource;
import app.core.CodePageEncoding;
import app.core.CompoundFile;
import app.core.DataStore;
import app.core.DirectoryUtil;
import app.core.DrColor;
import app.core.ElementSink;
import app.core.FileSink;
import app.core.FilePaths;
import app.core.FontLoader;
import app.core.HslColor;
import app.core.OutputSink;
import app.core.PathUtil;
import app.core.StringDictionary;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** 
 Represents a document inside a document tree.
 */
public class Document2
        extends Document3<Node2>
        implements IndexedStore {

public AttachedData attachedData;
public ElementSink projectData;
/**
 * Value objects of the layout (borders, paragraph and run properties, positions, list formats)
 * interned for this document: each object is its own key, so equal values are kept once.
 */
public HashMap<Object, Object> internTable = new HashMap<>();
public byte[] headerData;
/**
 * The flags and the decrypted storage of the edit data (editdata.mso) that a WordML document
 * carries; headerData holds its header bytes.
 */
public int editDataFlags;
public ElementSink editDataStorage;
public DataStore dataStore;
public byte[] bodyData;
public ArrayList commentList;
public ArrayList<KeyBinding> revisionList;
public ElementSink pictureList;
public byte[] fontData;
public ArrayList attachmentList;
public int fileVersion;
public String targetFileName;
public int fileFormat;
public EmptyHolder currentRange;
public StyleCollection styleCollection;
public TableContext2 bookmarks2;
public ShapeLayout5 layout;
public HashMap cache;
public SettingsAccessor sectionLists;
public SettingsAccessor extraSectionLists;
public StyleContext headerFooters;
public HashMap shapeCache;
public EmptyMarker lists;
public ExtendedData extendedData;
public NamespaceContext2 revisions;
public int layoutDepth;
public ValuePair valuePair;
public DocumentDefaults defaultFormat;
public FontResolver fontResolver;
public SheetObject childDocument;
/** The statistics visitor kept between saves; null until a save collects statistics. */
public PostSaveVisitor postSaveVisitor;
/** The document theme; null when the document has none. */
public TextStyleSet theme;
/** The frameset of a web document, read from the .doc file; null when there is none. */
public StorageEntry frameSet;
/** The digital signature bytes read from the .doc file; null when unsigned. */
public byte[] signature;
/** The macro command descriptions (strings) of the document's VBA data; null when there are none. */
public ArrayList shapeList;
/** The document events of the VBA data (one bit an event); 0 when there are none. */
public int eventMask;
/** The CompObj stream of the .doc file, written back unchanged; null when there is none. */
public byte[] compObjData;
/** The table-stream bytes that the .doc file keeps at its FIB's table-data slot, written back unchanged. */
public byte[] tableData;
/** The font table entry read from the .doc file; null for other formats. */
public FontTableEntry fontTableEntry;
/** 
 If this document was loaded from a file, the original file name is kept here.
 */
public String sourceFileName;
/** 
 The directory containing this document.
 */
public String parentDirectory;
public DocumentInfo documentInfo = new DocumentInfo();
public CopyableRun columns = new CopyableRun();
public ItemCollection3 fontStore = new ItemCollection3();
public ElementList3 charStore = new ElementList3();
public NoteList globals = new NoteList();
public RenderOptions2 viewSettings = new RenderOptions2();
public int pageLimit = 256000000;
public CopyableOptions paragraphSettings = new CopyableOptions();
public CalendarSource defaultLanguage = CalendarSource.DEFAULT;

private static final String rscPrefix = "Aspose.Words.Resources.";

public Document2(OutputSink stream)
{
	this(false);
	if (stream == null)
		throw new NullPointerException("stream");
	loadStream(stream, null);
}

public final void loadInternal(OutputSink dataStream, StyleState2 options)
{
	try
	{
		try
		{
			if (dataStream.getPosition() == dataStream.getLength())
				dataStream.setPosition(0L);
			if (options.border != null)
			{
				dataSource = options.border;
			}
			else if (dataSource != null)
			{
				options.border = dataSource;
			}
		}
		catch (Exception e)
		{
			throw ErrorWrapper.wrap(e);
		}
		CodePageEncoding encoding = null;
		currentRange = null;
		UsageTracker tracker;
		double bytesRead;
		try
		{
			this.styles = options.color;
			this.defaultFormat = options.cursor;
			if (StringUtil.hasText(options.value))
			{
				parentDirectory = options.value;
			}
			FormatDetector formatInfo;
			RenderSettings layoutInfo;
			if ((fileFormat = options.priority) == 0)
			{
				formatInfo = new FormatDetector();
				layoutInfo = formatInfo.detect(dataStream, options.font);
				fileFormat = layoutInfo.opacity;
			}
			else
			{
				formatInfo = null;
				layoutInfo = null;
			}
			long startPos = dataStream.getPosition();
			switch (fileFormat)
			{
				case 10:
				case 11:
				case 12:
				{
					if (options.depth == 2 && DocConverter.convert(dataStream, this))
						break;
					CompoundFile compoundFile = formatInfo != null
							? formatInfo.compoundFile
							: new CompoundFile(dataStream);
					DocumentLoader loader = new DocumentLoader(compoundFile, options.name, this, options);
					loader.readDocumentParts();
					break;
				}
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
					if (!(formatInfo != null && layoutInfo.enabled))
					{
						this.revisions = new NamespaceContext2();
						new MeasureUtil(dataStream, this, options).initializeParts();
						break;
					}
					loadInternal(Strings.extractPackage(formatInfo.compoundFile, options.name), options);
					return;
				case 30:
					new RtfParser(dataStream, this, options).convert();
					break;
				case 31:
					new BinaryDocumentReader(dataStream, this, options).readBody();
					break;
				case 50:
				{
					if (options.font != null)
						encoding = options.font;
					else if (formatInfo != null)
						encoding = layoutInfo.source;
					LimitSettings limitSettings = (options instanceof LimitSettings)
							? (LimitSettings) options
							: new LimitSettings(options);
					MobiReader parameterHints = limitSettings.color;
					ResourceLoader loader2 = new ResourceLoader(parameterHints);
					loader2.maxSize = limitSettings.getLimit();
					HtmlConverter htmlReader = new HtmlConverter(limitSettings, 50, loader2);
					htmlReader.convert(dataStream, encoding, new DocumentBuilder3(this));
					break;
				}
				case 51:
				{
					LimitSettings limitSettings = (options instanceof LimitSettings)
							? (LimitSettings) options
							: new LimitSettings(options);
					new MultipartReader(limitSettings).read(dataStream, this);
					break;
				}
				case 52:
					new MobiReader().parse(dataStream, this);
					break;
				case 60:
				case 61:
				{
					FieldContext odf = new FieldContext(dataStream, this, options.border);
					ChartWriter.readManifestEntries(odf);
					MetaReader.parseMeta(odf);
					ConfigSettingsImporter.importSettings(odf);
					StylesLoader.load(odf);
					ContentParser.parseContent(odf);
					break;
				}
				case 62:
					if (options.font != null)
						encoding = options.font;
					else if (formatInfo != null)
						encoding = layoutInfo.source;
					new TextLayoutBuilder2(options.enabled).layoutText(dataStream, this, encoding);
					break;
				default:
					throw new DocumentException(
							"Unknown file format: " + Strings.fileFormatName(fileFormat));
			}
			long bytesReadCount = dataStream.getPosition() - startPos;
			tracker = UsageTracker.instance;
			bytesRead = bytesReadCount;
		}
		catch (Exception e)
		{
			throw ErrorWrapper.wrap(e);
		}
		try
		{
			tracker.addUsage(bytesRead / (double) (1024 * 1024), true);
			DocumentFixer fixer = new DocumentFixer();
			fixer.fix(this, options);
		}
		catch (Exception e)
		{
			throw ErrorWrapper.wrap(e);
		}
	}
	catch (Throwable t)
	{
		throw sneakyThrow(t);
	}
}

public final ContentTypeHolder saveInternal(WriteContext info, SaveFormat saveOptions)
{
	BaseOption baseOptions = (BaseOption) (BaseOption.class.isInstance(saveOptions) ? saveOptions : null);
	LongHolder memberName = null;
	if (info.stream == null)
		saveOptions.isStreaming();
	targetFileName = info.fileName;

	RenderOptions2 x = viewSettings;
	if (!saveOptions.isWritable())
	{
		x.lineSpacing = saveOptions;
	}

	RenderOptions2.clearOptionalRef(
			x.depth != saveOptions.getMode(), this);
	x.depth = saveOptions.getMode();

	if (saveOptions instanceof TableSettings)
	{
		TableSettings op = (TableSettings) saveOptions;
		int cmp = op.mode2;
		if (cmp != 0 && cmp != 1 && cmp != 2)
		{
			throw new IllegalStateException("Unexpected compliance option.");
		}
		RenderOptions2.clearOptionalRef(x.complianceFlag, this);
		x.complianceFlag = false;
	}
	if (saveOptions instanceof ShapeDefaults)
	{
		x.complianceFlag = false;
	}

	if (saveOptions instanceof BaseOption)
	{
		BaseOption op = (BaseOption) saveOptions;
		int val = op.minValue;
		RenderOptions2.clearOptionalRef(x.count != val, this);
		x.count = val;
	}
	if (saveOptions instanceof TableSettings)
	{
		RenderOptions2.clearOptionalRef(x.compatibilityFlag, this);
		x.compatibilityFlag = false;
	}

	RenderOptions2.clearOptionalRef(paragraphSettings.dirty, this);

	RenderOptions2.clearOptionalRef(paragraphSettings.properties.modified, this);

	if (!saveOptions.isWritable() && saveOptions.visible)
	{
		afterLayout();
		try
		{
			RecalcEngine updater = new RecalcEngine(this, null, true, null);
			new RecalcEngine.RecomputeTask(updater).process(this);
			updater.runPasses(0, 3);
			updater.finish();
		}
		finally
		{
			beforeLayout();
		}
	}

	SpanBuilder writer;
	switch (saveOptions.getFormatCode())
	{
		case 10:
		case 11:
			writer = new BinaryDocWriter();
			break;
		case 30:
			writer = new RtfDocumentVisitor();
			break;
		case 31:
			writer = new WordmlExporter();
			break;
		case 60:
		case 61:
			writer = new ConvertContext();
			break;
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
			writer = new DocumentSaver();
			break;
		case 40:
			writer = new PdfExporter();
			break;
		case 41:
		case 46:
			writer = new XpsExportTask();
			break;
		case 42:
			writer = new XmlPartWriter();
			break;
		case 43:
			writer = new ViewerExporter();
			break;
		case 44:
			writer = new SvgExporter();
			break;
		case 45:
			writer = new HtmlBodyWriter();
			break;
		case 47:
			writer = new PostScriptWriter();
			break;
		case 50:
			writer = new HtmlPageHandler();
			break;
		case 51:
			writer = new MhtmlSaver();
			break;
		case 52:
			writer = new EpubExporter();
			break;
		case 70:
			writer = new PlainTextWriter();
			break;
		case 71:
		case 72:
			writer = new XamlDocumentWriter();
			break;
		case 100:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
			writer = new TiffPageSaver();
			break;
		default:
			throw new IllegalArgumentException("Invalid file format requested.");
	}

	OutputSink stream = info.stream;
	if (stream != null)
	{
		memberName = new LongHolder(stream.getPosition());
	}

	ContentTypeHolder contentType = writer.create(info);

	if (memberName != null)
	{
		long bytesWritten = info.stream.getPosition() - memberName.value;
		UsageTracker.instance.addUsage(bytesWritten / (double) (1024 * 1024), true);
	}

	return contentType;
}

public final void loadStream(OutputSink dataStream, StyleState2 options)
{
	if (dataStream.getLength() <= 0L) {
		loadBlankTemplate();
		return;
	}

	if (options == null) options = new StyleState2();

	if (options.border != null)
			dataSource = options.border;

	if (options.priority != 0)
	{
		long startPos = dataStream.getPosition();
		try {
			loadInternal(dataStream, options);
			return;
		}
		catch (Exception e) {
			// Retry with automatic format detection.
			options = options.copy();
			options.priority = 0;
			dataStream.setPosition(startPos);
		}
	}

	loadInternal(dataStream, options);
}

@Override
@Deprecated
public void setItem(int kv, Object value)
{
	settings.pageSettings.setItem(kv, value);
	NodeIterator iterator = new NodeIterator<>(getSections());
	while (iterator.hasNext())
	{
		((StyleNode) iterator.next()).setItem(kv, value);
	}
}

@Override
public final Node2 cloneNode(boolean isCloneChildren, PairVisitor context)
{
	Document2 clone = (Document2) super.cloneNode(isCloneChildren, context);
	clone.documentInfo = (DocumentInfo) documentInfo.copy();
	clone.columns = (CopyableRun) columns.copy();
	SheetObject child = this.childDocument;
	if (child != null)
	{
		(clone.childDocument = (SheetObject) child.cloneNode(true, context)).document = clone;
	}
	AttachedData attached = attachedData;
	if (attached != null)
	{
		clone.attachedData = attached.copy();
	}
	NamespaceContext2 flags = this.revisions;
	if (flags != null)
	{
		clone.revisions = flags.copy();
	}
	ItemCollection3 fontStoreCopy = new ItemCollection3();
	for (CopyableProperties item : fontStore)
	{
		CopyableProperties itemCopy = item.copy();
		Strings.addItem(fontStoreCopy.items, itemCopy);
	}
	clone.fontStore = fontStoreCopy;
	ElementList3 charStoreCopy = new ElementList3();
	Iterator iterator = charStore.items.iterator();
	while (iterator.hasNext())
	{
		EmbeddedObject itemCopy = ((EmbeddedObject) iterator.next()).copy();
		Strings.addItem(charStoreCopy.items, itemCopy);
	}
	clone.charStore = charStoreCopy;
	clone.paragraphSettings = paragraphSettings.copy();
	clone.viewSettings = viewSettings.copy();
	clone.styleCollection = null;
	clone.bookmarks2 = null;
	clone.layout = null;
	clone.cache = null;
	clone.sectionLists = null;
	clone.extraSectionLists = null;
	clone.headerFooters = null;
	clone.fontResolver = null;
	clone.shapeCache = null;
	ValuePair pair = this.valuePair;
	if (pair != null)
	{
		clone.valuePair = new ValuePair(pair.first, pair.second);
	}
	return clone;
}

public void ensureDefaultContent()
{
	StyleCollection styles = this.layoutCache;
	styles.registerBuiltInStyle(0, "Normal");
	styles.registerBuiltInStyle(65, "Default Paragraph Font");
	StyleNode defaultFont = getFirstSection();
	if (defaultFont == null)
	{
		defaultFont = new StyleNode(this);
		insertNode(defaultFont, lastChild, true);
	}
	defaultFont.ensureTable();
}

/**
 * Readies the custom properties for a save, as the save walk readies the built-in ones just
 * before it (DocumentSaver2.visitDocumentStart): their text loses the characters XML can't hold,
 * in text values (type 4), text lists (type 5) and the text items of mixed lists (type 6).
 */
public final void prepareForSave()
{
	for (DocProperty property : columns)
	{
		switch (property.getType())
		{
			case 4:
				property.setValue(app.core.MessageFormatter.encodeValue(property.toString()));
				break;
			case 5:
			{
				String[] texts = (String[]) property.value;
				for (int i = 0; i < texts.length; ++i)
					texts[i] = app.core.MessageFormatter.encodeValue(texts[i]);
				break;
			}
			case 6:
			{
				Object[] items = (Object[]) property.value;
				for (int i = 0; i < items.length; ++i)
				{
					if (items[i] instanceof String)
						items[i] = app.core.MessageFormatter.encodeValue((String) items[i]);
				}
				break;
			}
			default:
				break;
		}
	}
}

public NoteList getGlobals()
{
	return globals;
}

@Override
@Deprecated
public Object getValueAt(int kv)
{
	return settings.pageSettings.getValueAt(kv);
}

public ZoomSettings getTables()
{
	return settings.viewSettings;
}

public ContentTypeHolder saveAs(String fileName, int formatCode)
{
	SaveFormat saveSettings = SaveFormat.create(formatCode);

	if (!saveSettings.isStreaming())
		Strings.checkArgument(fileName, "fileName");

	WriteContext saveContext = new WriteContext(this, null, fileName, saveSettings);

	DocumentSaver2 accessor;
	if (saveSettings.isWritable())
	{
		accessor = new DocumentSaver2();
		accessor.saveDocument(saveContext);
	}
	else
	{
		accessor = null;
	}
	ContentTypeHolder result;
	if (!saveSettings.isStreaming())
	{
		if (!StringUtil.hasText(fileName))
				throw new IllegalArgumentException("The arguments Stream and fileName cannot be null or empty string.");

		String outputDir = FilePaths.parentPath(fileName);
		if (StringUtil.hasText(outputDir) && !DirectoryUtil.exists(outputDir))
				DirectoryUtil.create(outputDir);
		BaseOption exportFormatOptions = (BaseOption) (BaseOption.class.isInstance(saveSettings)
				? saveSettings
				: null);
		FileSink stream = Strings.openWrite(fileName);
		try
		{
			saveContext.stream = stream;
			result = saveInternal(saveContext, saveSettings);
		}
		finally
		{
			stream.close();
		}
	}
	else
	{
		result = saveInternal(saveContext, saveSettings);
	}
	if (accessor != null)
	{
		accessor.flushPendingState();
	}
	return result;
}

public void updateLayout()
{
	cache = null;

	RenderOptions2 setup2 = viewSettings;

	CopyableOptions p = this.paragraphSettings;

	boolean dataReloaded = p.dirty;

	p.dirty = false;

	if (dataReloaded)
	{
		setup2.primaryCacheValid = false;
		setup2.secondaryCacheValid = false;
	}

	RenderOptions3 p2 = this.paragraphSettings.properties;

	boolean paragraphsChanged = p2.modified;

	p2.modified = false;

	if (paragraphsChanged)
	{
		ColorScheme options = setup2.tabStops;
		options.darkenEnabled = !p2.hyphenate;
		options.invertEnabled = false;
		options.lightenEnabled = !p2.justify;
		options.blendEnabled = false;

		StyleCode[] group = new StyleCode[]{
				p2.borderTop,
				p2.borderBottom,
				p2.borderLeft,
				p2.borderRight,
				p2.borderShade
		};
		for (int i = 0; i < 5; ++i)
			options.boundaryRules[i] = group[i];

		// Transparent or opaque colors fall back to color 11.
		DrColor tagColor = ColorScheme.colorFor(p2.fontSize);
		DrColor caretColor = DrColor.sameColor(tagColor, DrColor.transparent)
				|| DrColor.sameColor(tagColor, DrColor.opaque)
				? ColorScheme.colorFor(11)
				: tagColor;
		setup2.tabStops.defaultColor = caretColor;

		DrColor leadColor = ColorScheme.colorFor(p2.fontSizeHalfPoints);
		if (DrColor.sameColor(leadColor, DrColor.transparent) || leadColor == null)
		{
			leadColor = ColorScheme.colorFor(11);
		}
		ColorScheme scheme = setup2.tabStops;
		scheme.baseColor = leadColor;

		HslColor brush = new HslColor(leadColor);
		brush.setLightness(0.9200000166893005);
		scheme.tintColor = brush.toRgb();

		setup2.tabStops.luminanceFactor = p2.lineSpacing;
	}

	RenderOptions2 settings = viewSettings;
	afterLayout();
	ShapeLayout5 m;
	try
	{
		DocumentSaver2 ctx = new DocumentSaver2();
		if (settings.lineSpacing == null)
		{
			settings.lineSpacing = new TableSettings();
		}
		SaveFormat state = settings.lineSpacing;
		WriteContext info = new WriteContext(this, null, null, state);
		ctx.saveDocument(info);

		settings.layoutOptimized = !(info.hasDeferredContent || info.hasDeferredFields);
		settings.internalLayout = false;

		ElementTracker tracker = new ElementTracker();
		FrameContext border = tracker.getContext();
		border.sectionProperties = settings;
		border.document = this;

		RenderOptions2 s = border.getOptions();
		Document2 place = border.getLayoutHelper();
		StringDictionary mins = border.getBorderInfo();
		LayoutStateMachine drawer
				= new LayoutStateMachine(this, s, place, mins);
		while (drawer.advance())
		{
			tracker.applyStory(drawer.savedState, drawer.nextElement);
			ChartWriter.checkInterrupted();
		}
		if (border.tableLayout != null)
		{
			border.drawStory(this, tracker, 0, 12, '\u0003');
			border.drawStory(this, tracker, 1, 13, '\u0004');
		}

		if (border.frameLayout != null)
		{
			border.drawStory(this, tracker, 3, 14, '\u0003');
			border.drawStory(this, tracker, 4, 15, '\u0004');
		}

		border.layoutAllFrames();

		documentInfo.updateStatistics(border.getColumnLayout().pageSequence.size());

		m = new ShapeLayout5(this, border);
		m.layoutMap = ctx.markupWriter.replacements;
		ctx.flushPendingState();
	}
	finally
	{
		beforeLayout();
	}
	layout = m;
}

public final void loadBlankTemplate()
{
	OutputSink data = FontLoader.loadResource(rscPrefix + "Blank.doc");
	try {
		loadStream(data, null);
	}
	finally {
		data.close();
	}

	documentInfo.get("Author").setValue("");
	documentInfo.get("Company").setValue("");

	documentInfo.setCreatedTime(CalendarSource.DEFAULT);
	documentInfo.get("LastSavedBy").setValue("");

	documentInfo.setLastSavedTime(CalendarSource.DEFAULT);
	documentInfo.get("NameOfApplication").setValue("Aspose.Words");

	documentInfo.setRevisionNumber(1);
	layoutCache.resetDefaults();
	settings.state.setChanged(false);
}

/**
 * Empties the document for reuse as a scratch document (PageLayout): sections after the first
 * go, the first section keeps an empty body, and the layout built from the old content is dropped.
 */
public final void resetDocument()
{
	StyleNode first = getFirstSection();
	while (getLastSection() != first)
	{
		getLastSection().removeFromParent();
	}
	first.ensureTable();
	TableCellNode body = first.getTable();
	while (body.getFirstChild() != null)
	{
		body.removeFirstChild();
	}
	layout = null;
	cache = null;
}

public final DocumentDefaults getDefaultFormat()
{
	DocumentDefaults defaultFmt = this.defaultFormat;
	if (defaultFmt != null)
	{
		return defaultFmt;
	}
	return DocumentDefaults.instance;
}

@Override
public Font getCustomProperties() {
	return customProperties;
}

/** 
 Initializes a new instance of the class Document2 and opens an existing document.
 
 @param fileName
 The name of the file to open.
 */
public Document2(String fileName)
{
	this(false);

	Strings.checkArgument(fileName, "fileName");
	sourceFileName = fileName;
	parentDirectory = FilePaths.parentPath(fileName);

	OutputSink stream =
			(PathUtil.hasDriveLetter(fileName))
					? FontLoader.fetchStream(fileName)
					: Strings.openRead(fileName);
	try {
		loadStream(stream, null);
	}
	finally {
		stream.close();
	}
}

public Document2(boolean isBlank)
{
	if (isBlank)
	{
		loadBlankTemplate();

		// Apply the default paper settings to every section.
		SectionCollection styles = this.getSections();
		NodeIterator iterator = new NodeIterator<>(styles);
		while (iterator.hasNext())
		{
			AttributeContainer properties = ((StyleNode) iterator.next()).properties;
			int paperSize = FontLoader.getCurrentContext().getLocaleId();

			IntRect size = PageSettings.pageSizeFor(paperSize);

			if (properties.hasAttribute(2280))
				properties.setOwn(2280, size.left);

			if (properties.hasAttribute(2290))
				properties.setOwn(2290, size.top);

			if (properties.hasAttribute(2300))
				properties.setOwn(2300, size.right);

			if (properties.hasAttribute(2310))
				properties.setOwn(2310, size.bottom);

			if (properties.hasAttribute(2320))
				properties.setOwn(2320, PageSettings.getHeaderSpacing(paperSize, true));

			if (properties.hasAttribute(2330))
				properties.setOwn(2330, PageSettings.getHeaderSpacing(paperSize, true));

			if (properties.hasAttribute(2370))
				properties.setOwn(2370, PageSettings.getLineSpacing(paperSize, true));
		}
	}
}

public Document2()
{
	this(true);
}

public final ShapeLayout5 getLayoutInternal(boolean load)
{
	if (!hasLayout() && load)
	{
		updateLayout();
	}
	return layout;
}

@Override
public final boolean isReady()
{
	int depth = this.layoutDepth;
	return false;
}

@Override
public final void beforeLayout()
{
	layoutDepth--;
}

@Override
public final void afterLayout()
{
	layoutDepth++;
}

@Override
public final FontResolver createLayout()
{
	if (fontResolver == null)
		fontResolver = new FontResolver(this);
	return fontResolver;
}

@Override
public final TextStyleSet createPrinter()
{
	return theme;
}

public final AttachedData getAttachedData()
{
	return attachedData;
}

public DocumentInfo getDocumentInfo()
{
	return documentInfo;
}

public CopyableRun getColumns()
{
	return columns;
}

public ItemCollection3 getFontStore()
{
	return fontStore;
}

public SettingsAccessor getExtraSectionLists()
{
	if (extraSectionLists == null)
		extraSectionLists = new SettingsAccessor(this, 1);
	return extraSectionLists;
}

public EmptyMarker getLists()
{
	if (lists == null)
	{
		lists = new EmptyMarker();
	}
	return lists;
}

@Override
@Deprecated
public Object getItemAt(int kv)
{
	return PageSettings.DEFAULTS.getDefault(kv);
}

public SectionCollection getSections()
{
	return new SectionCollection(this);
}

public SettingsAccessor getSectionLists()
{
	if (sectionLists == null)
		sectionLists = new SettingsAccessor(this, 0);
	return sectionLists;
}

/**
 * The name of the font the document's default run properties give under key 235.
 */
public final String getDefaultFontName()
{
	return layoutCache.runProps.getFontFamilyTertiary().getFontName();
}

public TableContext2 getBookmarks2()
{
	if (bookmarks2 == null)
		bookmarks2 = new TableContext2(this);
	return bookmarks2;
}

public int getPageCount()
{
	return getLayoutInternal(true).count();
}

public StyleContext getHeaderFooters()
{
	if (headerFooters == null)
		headerFooters = new StyleContext(this);
	return headerFooters;
}

public StyleCollection getStyles()
{
	if (styleCollection == null)
		styleCollection = layoutCache;
	return styleCollection;
}

@Override
public final boolean canAcceptChild(Node2 child)
{
	return child.getNodeType() == 2;
}

public boolean hasPictures()
{
	return pictureList != null;
}

@Override
public final int acceptVisitorResult(NodeVisitor4 visitor)
{
	return visitor.visitDocumentStart(this);
}

@Override
public boolean accept(NodeVisitor4 visitor)
{
	return acceptVisitor(visitor);
}

public final HashMap getShapeCache()
{
	if (cache == null)
		cache = new HashMap<>();
	return cache;
}

@Override
public final int visitAction(NodeVisitor4 visitor)
{
	return visitor.visitDocumentEnd(this);
}

public final ShapeLayout5 getLayoutOrLoad()
{
	return getLayoutInternal(true);
}

/** The layout context of the laid-out document; the document is laid out first when it has no layout. */
public final FrameContext getLayout()
{
	return getLayoutOrLoad().context;
}

public final boolean hasLayout()
{
	return layout != null;
}

public final ExtendedData getExtendedData()
{
	return extendedData;
}

@Override
public int getNodeType()
{
	return 1;
}

public final ElementSink getProjectData()
{
	return projectData;
}

public final int getFileVersion()
{
	return fileVersion;
}

public final byte[] getFontData()
{
	return fontData;
}

public final ElementSink getPictures()
{
	return pictureList;
}

public final DataStore getDataStore()
{
	return dataStore;
}

public final byte[] getHeaderData()
{
	return headerData;
}

public final byte[] getCompObj()
{
	return compObjData;
}

public final byte[] getExtraTableData()
{
	return tableData;
}

public final boolean hasRevisions()
{
	return revisionList != null && revisionList.size() > 0;
}

public final boolean hasComments()
{
	return commentList != null && commentList.size() > 0;
}

public final boolean hasBody()
{
	return bodyData != null && bodyData.length > 0;
}

public final boolean hasExtraContent()
{
	return hasBody() || hasComments() || hasRevisions();
}

// Rethrows any throwable without declaring it.
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
{
	throw (T) thrown;
}

}
