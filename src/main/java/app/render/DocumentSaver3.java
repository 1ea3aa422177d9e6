/*
 * Renders a chosen page range of a document through a fixed sequence of steps that subclasses
 * customise. create copies the document's info into a fresh metadata record, lets applyOptions
 * adjust it, and checks the page range taken from the save format. It then lays out each page with
 * the renderer from createContext and hands it to writePage, returning whatever finish produces.
 * requiresSeparatePages decides whether custom properties are copied, and a locked format sends
 * each page through a TreeBuilder first. fillFontNames is a standalone helper that fills a font's
 * value and default from a file name.
 */
package app.render;

import app.core.FilePaths;
import app.core.PackedSize;
import app.core.StringUtil;
import app.core.TextValue;
import app.core.TreeBuilder;

public abstract class DocumentSaver3 implements SpanBuilder
{

    /**
     * The base answer is false, so create copies no custom properties unless a subclass returns
     * true for the given format.
     */
    public boolean requiresSeparatePages(SaveFormat saveFormat)
    {
        return false;
    }

    /**
     * The base renderer wraps a NoOpHandler; subclasses return their own renderer to change how
     * each page is laid out.
     */
    public PageRenderer createContext(WriteContext outputContext)
    {
        return new PageRenderer(new NoOpHandler(), false);
    }

    /**
     * Final so subclasses plug in only through the hooks: applyOptions runs before any page is
     * written, and finish runs only after the last page.
     */
    @Override
    public final ContentTypeHolder create(WriteContext outputContext)
    {
        final Document2 document = outputContext.document;
        final PageRenderer renderer = createContext(outputContext);
        final DocumentInfo documentInfo = document.documentInfo;
        final AttributeMap2 customProperties = document.columns;
        final SaveFormat saveFormat = outputContext.format;

        boolean setProducerProperly = saveFormat.enabled;
        boolean separatePages = requiresSeparatePages(saveFormat);
        app.core.DocumentInfo iemProps = new app.core.DocumentInfo();
        iemProps.subject = documentInfo.getSubject();
        iemProps.keywords = documentInfo.getKeywords();
        iemProps.creator = documentInfo.getCreator();
        iemProps.author = documentInfo.getAuthor();
        iemProps.lastSavedBy = documentInfo.getLastSavedBy();
        iemProps.company = documentInfo.getCompany();
        iemProps.category = documentInfo.getCategory();
        // The revision number goes into comments as decimal text, so revision 7 is stored as "7".
        iemProps.comments = Integer.toString(documentInfo.getRevisionNumber());
        iemProps.manager = documentInfo.getManager();
        iemProps.creationDate = documentInfo.getCreatedTime();
        iemProps.modifiedDate = documentInfo.getLastSavedTime();
        iemProps.defaultStyle = documentInfo.getDefaultStyle();
        iemProps.producer = documentInfo.get("NameOfApplication").toString();

        if (separatePages)
        {
            for (DocProperty customProperty : customProperties) {
                iemProps.customProperties.put(customProperty.name, customProperty.getValue());
            }
        }
        // The title is filled only when the format's enabled flag is set; otherwise it keeps
        // whatever the new record starts with.
        if (setProducerProperly)
        {
            iemProps.title = "Aspose.Words for Android 17.2.0.0";
        }
        applyOptions(outputContext, iemProps);
        // Precondition: the format must be a BaseOption, or these casts throw ClassCastException.
        int rangeStart = ((BaseOption)outputContext.format).startIndex;
        int rangeCount = ((BaseOption)outputContext.format).maxValue;

        // Integer.MAX_VALUE in maxValue means the count is taken from the document, so a 12-page
        // document gives a count of 12.
        if (rangeCount == Integer.MAX_VALUE){
            rangeCount = outputContext.document.getPageCount();
        }

        Document2 targetDocument = outputContext.document;

        // Valid ranges keep 0 <= start <= pages - 1, count >= 1 and start + count <= pages; with
        // 10 pages, start 8 with count 2 passes, while count 3 fails with the pageCount message.
        if (rangeStart < 0 || rangeStart > targetDocument.getPageCount() - 1)
        {
            throw new IllegalArgumentException("Parameter name: pageIndex");
        }
        else if (rangeCount <= 0 || rangeStart + rangeCount > targetDocument.getPageCount())
        {
            throw new IllegalArgumentException("Parameter name: pageCount");
        }


        for (int i = 0; i < rangeCount; i++){

            Document2 pageDocument = outputContext.document;
            FlowRenderer2 currentPage = pageDocument.getLayoutInternal(true).getPage(rangeStart+i);
            PackedSize packedPage = renderer.beginSection(currentPage, pageDocument.viewSettings);
            // For a locked BaseOption, the laid-out page is rebuilt through a TreeBuilder and its
            // root replaces the page passed to writePage.
            if (checkFlag(outputContext.format)){
                TreeBuilder treeBuilder = new TreeBuilder();
                packedPage.accept(treeBuilder);
                packedPage = (PackedSize)treeBuilder.root;
            }
            writePage(packedPage);
        }

        return finish();
    }

    /**
     * isInstance yields false for null and for other types, so the method returns false there
     * instead of throwing.
     */
    public static boolean checkFlag(SaveFormat options) {
        BaseOption layoutOptions = (BaseOption)(BaseOption.class.isInstance(options) ? options : null);
        return layoutOptions != null && layoutOptions.isLocked();
    }

    public abstract void applyOptions(WriteContext outputContext, app.core.DocumentInfo iemProps);

    public abstract void writePage(PackedSize page);

    public abstract ContentTypeHolder finish();

    /**
     * If the default is null, it becomes the current value when that has text, otherwise the base
     * name of fileName. A value without text becomes the parent path of fileName resolved with its
     * base name. A value with text and a non-null default are kept as they are, so an empty value
     * with a null default and a usable fileName ends with both filled from fileName.
     */
    public static void fillFontNames(TextValue targetFont, String fileName)
    {
        String primaryName = targetFont.getValue();
        String secondaryName = targetFont.getDefaultValue();

        if (targetFont.getDefaultValue() == null)
        {
            if (StringUtil.hasText(targetFont.getValue()))
                secondaryName = targetFont.getValue();
            else if (StringUtil.hasText(fileName))
                secondaryName = FilePaths.baseName(fileName);
        }

        primaryName = (!StringUtil.hasText(targetFont.getValue()) && StringUtil.hasText(fileName))
                ? FilePaths.resolvePath(FilePaths.parentPath(fileName), FilePaths.baseName(fileName)) : primaryName;

        targetFont.setValue(primaryName);
        targetFont.setDefaultValue(secondaryName);
    }
}
