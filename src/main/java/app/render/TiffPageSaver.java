package app.render;

public final class TiffPageSaver implements SpanBuilder
{

    public SaveOptions options;
    public app.core.ResourceProvider fontSource;
    public ShapeLayout5 pageSource;
    public ElementHandler resolution;
    public RenderOptions2 pageOptions;

    public final app.core.PackedSize renderPage(int pageIndex)
    {
        FlowRenderer2 pageToRender = pageSource.getPage(pageIndex);
        // Lays out a single page with a handler that does nothing.
        return (new PageRenderer(new NoOpHandler(), false)).beginSection(pageToRender, pageOptions);
    }


   /**
     * Saves the requested page of the document in the requested image format.
     * <p/>
     * Returns the content type of the saved image.
     */
    @Override
    public final ContentTypeHolder create(WriteContext objectContext)
    {
        options = (SaveOptions)objectContext.format;

        // Initialize the layout source we're going to save.
        Document2 layoutSource = objectContext.document;
        pageSource = layoutSource.getLayoutOrLoad();

        pageOptions = layoutSource.viewSettings;
        resolution = layoutSource.dataSource;
        fontSource = layoutSource.createLayout();

        String contentType;

        // We're only saving out (at most) the number of pages requested.
        int pagesToSave = options.saveFormat == 100 ? (options.maxValue != Integer.MAX_VALUE ? options.maxValue : pageSource.count() - options.startIndex) : 1;

        int pageOffset = options.startIndex;

        // Are we saving the right number of pages?
        int documentPageCount = pageSource.count();
        // pageIndex must lie within 0 to count - 1, so a document with no pages always fails here.
        if (pageOffset < 0 || pageOffset > documentPageCount - 1)
        {
            throw new IllegalArgumentException("Parameter name: pageIndex");
        }

        if (pagesToSave <= 0 || pageOffset + pagesToSave > documentPageCount)
        {
            throw new IllegalArgumentException("Parameter name: pageCount");
        }

        if (options.saveFormat == 100 && pagesToSave > 1)
        {
            int actualPageCount = pagesToSave;
            if (actualPageCount < 2)
            {
                throw new IllegalArgumentException("Parameter name: actualPageCount");
            }

            app.core.PackedSize sheetLayout = renderPage(options.startIndex);
            app.core.RasterImage theBitmap = ImageSaver.renderToBitmap(sheetLayout, sheetLayout.packedDimensions, options, resolution, fontSource);

            try
            {
                options.getCompressionValue();
                switch (options.threadCount)
                {
                    default:
                        throw new IllegalArgumentException();
                    case 1:
                    case 0:
                        // We aren't supporting multi-page TIFF export for now.
                        throw new UnsupportedOperationException("Saving to TIFF format is not supported yet.");
                }
            }
            finally
            {
                theBitmap.recycle();
            }
        }

        // Single image: render the page and save it to the output.

        app.core.OutputSink outputStream = objectContext.stream;

        // This path also serves format 100 when only one page is requested.
        app.core.PackedSize theLayout = renderPage(options.startIndex);
        ImageSaver.save(theLayout, theLayout.packedDimensions, outputStream, options, resolution, fontSource);

        // The format is mapped only after saving, so an unknown saveFormat throws after the output
        // has been written.
        switch (options.saveFormat)
        {
            case 101:
                contentType = "image/png";
                break;
            case 102:
                contentType = "image/bmp";
                break;
            case 103:
                contentType = "image/x-emf";
                break;
            case 104:
                contentType = "image/jpeg";
                break;
            case 105:
                contentType = "image/gif";
                break;
            case 100:
                contentType = "image/tiff";
                break;
            default:
                throw new IllegalStateException("Unknown save format requested.");
        }

        // Return the image type back to the caller.
        return new ContentTypeHolder(contentType);
    }

}
