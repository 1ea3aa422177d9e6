/*
 * Writes a PDF. createContext picks the drawing sink that collects page content. applyOptions
 * turns the save format's TableSettings into a TextState and wraps the output stream in a
 * LayoutEventRenderer, and writePage sends each page to that renderer. finish writes the structure
 * tree when tagging is on, then pending objects, link annotations, the info dictionary, the
 * catalog, shared resources, and finally the cross-reference table, trailer and startxref. Because
 * exportSettings and writer are shared across these calls, createContext and applyOptions must run
 * before writePage and finish.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;
import app.core.ByteSink;
import app.core.DocumentCatalog;
import app.core.DocumentInfo;
import app.core.Buffers;
import app.core.Finisher;
import app.core.FormatUtils;
import app.core.IndexEntry;
import app.core.IndexItem;
import app.core.IntHashMap2;
import app.core.IntList;
import app.core.KeyedArray;
import app.core.KidReference;
import app.core.LayoutEventRenderer;
import app.core.MarkedItem;
import app.core.MessageFormatter;
import app.core.NumberTree;
import app.core.OutputSink;
import app.core.PackedSize;
import app.core.ObjectSource;
import app.core.ObjectWriter;
import app.core.EncodingTable;
import app.core.ParentNode;
import app.core.PdfOptions;
import app.core.PdfResources;
import app.core.PdfWriter;
import app.core.PendingWrites;
import app.core.RenderOptions;
import app.core.RenderState;
import app.core.Resolvable;
import app.core.ResolvedEntry;
import app.core.SimpleFontResource;
import app.core.SortedArrayMap;
import app.core.TagStack;
import app.core.StringUtil;
import app.core.StructTreeRootWriter;
import app.core.TextState;
import app.core.TreeNode4;

// Creates a PDF document.
public final class PdfExporter extends DocumentSaver3
{
    /**
     * Created by applyOptions around the output stream and its TextState; writePage and finish
     * read it, so they need applyOptions to have run first.
     */
    public LayoutEventRenderer exportSettings;
    /**
     * Set by createContext and read back in finish for the content tree, so createContext must
     * come before finish.
     */
    public DrawingSink writer;

    @Override
    public final PageRenderer createContext(final WriteContext context) {
        // A mode2 of 1 selects a PathRenderingDelegate and any other value a NoOpHandler; the same
        // test sets textState.clipped in applyOptions.
        final boolean b = ((TableSettings)context.format).mode2 == 1;
        DrawingSink writer;
        if (b) {
            writer = new PathRenderingDelegate();
        }
        else {
            writer = new NoOpHandler();
        }
        this.writer = writer;
        return new PageRenderer(writer, false);
    }

    @Override
    public final boolean requiresSeparatePages(final SaveFormat format) {
        // Any non-zero top setting asks for separate pages; the same setting also feeds
        // textState.rise.
        return ((TableSettings)format).top != 0;
    }

    @Override
    public final void applyOptions(final WriteContext iw, final DocumentInfo info) {
        final TableSettings settings = (TableSettings)iw.format;
        final Document2 document = iw.document;
        //设置PDFWriter的状态机选项。
        if (settings == null) {
            throw null;
        }
        final TextState textState = new TextState(document.createLayout());
        textState.matrix = settings.margins.buildProperties();
        // Scale 0 keeps alignment 0 and scale 1 maps to 3. Any other value throws
        // IllegalArgumentException, as in every switch of this method.
        final int scaleMode = settings.scale;
        int alignment = 0;
        switch (scaleMode) {
            case 0: {
                alignment = 0;
                break;
            }
            case 1: {
                alignment = 3;
                break;
            }
            default: {
                throw new IllegalArgumentException("Parameter name: value");
            }
        }
        textState.alignment = alignment;
        // mode2 values 0, 1 and 2 are copied unchanged into the text state.
        final int mode = settings.mode2;
        int state = 0;
        switch (mode) {
            case 0: {
                state = 0;
                break;
            }
            case 1: {
                state = 1;
                break;
            }
            case 2: {
                state = 2;
                break;
            }
            default: {
                throw new IllegalArgumentException("Parameter name: value");
            }
        }
        textState.state = state;
        final int quality = settings.flags2;
        // flags2 must lie in 0 to 100 inclusive, so 100 is accepted and 101 throws.
        if (quality < 0 || quality > 100) {
            throw new IllegalArgumentException("value");
        }
        textState.scale = quality;
        final ChartDefaults spacing = settings.spacing;
        // The colour options copy spacing.enabled and take defaultSize as their threshold, which
        // must be positive, with the index starting at 0.
        final RenderOptions colour = new RenderOptions();
        colour.enabled = spacing.enabled;
        final int defaultSize = spacing.defaultSize;
        if (defaultSize <= 0) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        colour.threshold = defaultSize;
        colour.index = 0;
        textState.colour = colour;
        textState.kerning = false;
        // left values 0, 1 and 2 become count unchanged.
        final int leftMode = settings.left;
        int count = 0;
        switch (leftMode) {
            case 0: {
                count = 0;
                break;
            }
            case 1: {
                count = 1;
                break;
            }
            case 2: {
                count = 2;
                break;
            }
            default: {
                throw new IllegalArgumentException("Parameter name: value");
            }
        }
        textState.count = count;
        textState.italic = false;
        // top values 0, 1 and 2 become rise unchanged.
        final int topMode = settings.top;
        int rise = 0;
        switch (topMode) {
            case 0: {
                rise = 0;
                break;
            }
            case 1: {
                rise = 1;
                break;
            }
            case 2: {
                rise = 2;
                break;
            }
            default: {
                throw new IllegalArgumentException("Parameter name: value");
            }
        }
        textState.rise = rise;
        textState.engine = settings.options.createOptionsFor(document);
        textState.visible = false;
        // columns values 0 to 4 become lineCount unchanged.
        final int columnMode = settings.columns;
        int lineCount = 0;
        switch (columnMode) {
            case 0: {
                lineCount = 0;
                break;
            }
            case 1: {
                lineCount = 1;
                break;
            }
            case 2: {
                lineCount = 2;
                break;
            }
            case 3: {
                lineCount = 3;
                break;
            }
            case 4: {
                lineCount = 4;
                break;
            }
            default: {
                throw new IllegalArgumentException("Parameter name: value");
            }
        }
        textState.lineCount = lineCount;
        // Clipping follows the same mode2 == 1 test that chose the PathRenderingDelegate in
        // createContext.
        textState.clipped = (settings.mode2 == 1);
        // rows values 0 and 1 become gap unchanged.
        final int rowMode = settings.rows;
        int gap = 0;
        switch (rowMode) {
            case 0: {
                gap = 0;
                break;
            }
            case 1: {
                gap = 1;
                break;
            }
            default: {
                throw new IllegalArgumentException("Parameter name: value");
            }
        }
        textState.gap = gap;
        textState.flipped = false;
        final int rightMode = settings.right;
        // A right setting of 0 leaves bold, strokeWidth and ratio untouched. Values 1 to 5 turn
        // bold on and map to widths 0, 1, 2, 3 and 5, so right 4 gives 3 and right 5 gives 5.
        if (rightMode != 0) {
            textState.bold = true;
            int lineWidth = 0;
            switch (rightMode) {
                case 1: {
                    lineWidth = 0;
                    break;
                }
                case 2: {
                    lineWidth = 1;
                    break;
                }
                case 3: {
                    lineWidth = 2;
                    break;
                }
                case 4: {
                    lineWidth = 3;
                    break;
                }
                case 5: {
                    lineWidth = 5;
                    break;
                }
                default: {
                    throw new IllegalArgumentException("Parameter name: value");
                }
            }
            textState.strokeWidth = lineWidth;
            final float ratio = 0 / 100.0f;
            if (ratio < 0.0f) {
                throw new IllegalArgumentException("Parameter name: value");
            }
            textState.ratio = ratio;
        }
        final int bottomMode = settings.bottom;
        int position = 0;
        // bottom 0 keeps position 0 and bottom 1 maps to 6.
        switch (bottomMode) {
            case 0: {
                position = 0;
                break;
            }
            case 1: {
                position = 6;
                break;
            }
            default: {
                throw new IllegalArgumentException("Parameter name: value");
            }
        }
        textState.position = position;
        // Messages from the text state are forwarded to the document's data source.
        textState.logger = new MessageForwarder(document.dataSource);
        (this.exportSettings = new LayoutEventRenderer(iw.stream, textState)).state.documentInfo = info;
        // The catalog language comes from runProps.getLeftMargin() through
        // ConnectorType.getLanguageTag, and "en-US" is used when that gives no text.
        this.exportSettings.state.catalog.language = ConnectorType.getLanguageTag(iw.document.layoutCache.runProps.getLeftMargin());
        if (!StringUtil.hasText(this.exportSettings.state.catalog.language)) {
            this.exportSettings.state.catalog.language = "en-US";
        }
    }

    @Override
    public final ContentTypeHolder finish() {
        // The sink's collected state becomes the content tree that the tagging step walks.
        this.exportSettings.state.content = this.writer.getState();
        final RenderState state = this.exportSettings.state;
        // The finished flag makes a repeat call write nothing; it then only returns the content
        // type.
        if (!state.finished) {
            final PdfOptions options = state.options;
            if (options.compliance.tagged) {
                // 生成结构树及其父树
                final TagStack treeWriter = new TagStack(state.context);
                final DocumentCatalog catalog = state.catalog;
                final TreeNode4 content = state.content;
                // The root is both the current node and the bottom of the stack, so content.accept
                // builds the structure elements beneath it.
                final StructTreeRootWriter root = treeWriter.currentNode = new StructTreeRootWriter(treeWriter.handler);
                treeWriter.stack.push(root);
                content.accept(treeWriter);
                final StructTreeRootWriter treeRoot = treeWriter.currentNode;
                final NumberTree parentTree = new NumberTree(treeWriter.handler);
                final Buffers infoWriter = treeWriter.handler.buffers;
                // Each recorded entry becomes a KeyedArray built from its depth, holding every
                // marked item's element at that item's index, stored in the parent tree under the
                // array's key.
                parentTree.count = infoWriter.size;
                for (final IndexEntry entry : (ArrayList<IndexEntry>)infoWriter.entries) {
                    final KeyedArray array = new KeyedArray(entry.depth);
                    for (final MarkedItem item : (ArrayList<MarkedItem>)entry.items) {
                        final int index = item.index;
                        final ObjectSource element = item.element;
                        array.items.put(index, element);
                    }
                    parentTree.nums.put(array.key, array);
                }
                // Each kid whose target has a non-negative structParent and a non-null parent
                // element adds a ResolvedEntry under its own key; the rest are skipped.
                final Iterator kidIterator = ((IntHashMap2.KeySet)treeWriter.handler.buffers.second.values()).iterator();
                while (true) {
                    final IntHashMap2.KeySet.ValueIterator kids = (IntHashMap2.KeySet.ValueIterator)kidIterator;
                    if (!kids.hasNext()) {
                        break;
                    }
                    final IndexItem kid = (IndexItem)kids.next();
                    final int structParent = kid.target.structParent;
                    if (structParent >= 0) {
                        final ObjectSource element = (ObjectSource)kid.parent;
                        if (element == null) {
                            continue;
                        }
                        final ResolvedEntry entry = new ResolvedEntry(element, structParent);
                        parentTree.nums.put(entry.key, entry);
                    }
                }
                // The parent tree hangs off the structure root, and the catalog points at that
                // root.
                treeRoot.structTree = parentTree;
                catalog.structTree = treeWriter.currentNode;
            }
            final PendingWrites pendingWrites = state.pendingWrites;
            final PdfWriter pdfWriter = state.writer;
            // Pending objects are written in list order, before the annotations that follow.
            for (int i = 0; i < pendingWrites.writers.size(); i++) {
                ((app.core.PdfObject)pendingWrites.writers.get(i)).writeTo(state.writer);
            }
            // The link annotations are written once every page, and so every named destination,
            // is known: internal links look their targets up by name.
            for (final Object annotation : state.annotations) {
                ((Resolvable)annotation).resolve(state.writer, state.destinations);
            }
            // The info dictionary and the catalog are written first, then each resource group in
            // turn, then the descriptor of every font program.
            state.infoWriter.writeTo(state.writer);
            state.catalog.writeTo(state.writer);
            final PdfResources resources = state.resources;
            final ObjectWriter resourceWriter = state.writer;
            PdfResources.writeResources(resources.fonts, resourceWriter);
            PdfResources.writeResources(resources.xObjects, resourceWriter);
            PdfResources.writeResources(resources.patterns, resourceWriter);
            PdfResources.writeResources(resources.extGStates, resourceWriter);
            PdfResources.writeResources(resources.shadings, resourceWriter);
            final Iterator fontIterator = ((SortedArrayMap.Values)resources.fontPrograms.values()).iterator();
            while (true) {
                final SortedArrayMap.Values.ValueIterator fonts = (SortedArrayMap.Values.ValueIterator)fontIterator;
                if (!fonts.hasNext()) {
                    break;
                }
                ((SimpleFontResource)fonts.next()).descriptorWriter.writeTo(resourceWriter);
            }
            // 交叉引用表
            final ObjectWriter xrefWriter = state.writer;
            // The offset of the xref keyword is captured before writing it, because the startxref
            // line must point at it.
            final int xrefOffset = (int)xrefWriter.out.position();
            xrefWriter.writeRaw("xref");
            xrefWriter.writeRaw("\r\n");
            // The subsection header is "0 N", where N is buffer.count and includes free object 0;
            // with 12 slots it reads "0 12", followed by entries 1 to 11.
            xrefWriter.writeFormattedLine("0 {0}", FormatUtils.formatInteger(xrefWriter.buffer.count));
            // Object 0 is the free-list head with generation 65535, as the PDF format requires.
            xrefWriter.writeRaw("0000000000 65535 f");
            xrefWriter.writeRaw("\r\n");
            int entryIndex = 1;
            while (true) {
                final EncodingTable offsets = xrefWriter.buffer;
                if (entryIndex >= offsets.count) {
                    break;
                }
                // Each later slot holds its object's byte offset, written as an in-use entry with
                // generation 0.
                final int offset = (Integer)offsets.get(entryIndex);
                xrefWriter.writeFormattedLine("{0} 00000 n", FormatUtils.formatters.get().integerFormat.format(offset));
                entryIndex++;
            }
            final ObjectWriter trailerWriter = state.writer;
            trailerWriter.writeRaw("trailer");
            trailerWriter.writeRaw("\r\n");
            state.writer.writeRaw("<<");
            final ObjectWriter sizeWriter = state.writer;
            // /Size repeats the slot count used in the xref header, so the two agree.
            sizeWriter.writeIntEntry("/Size", sizeWriter.buffer.count);
            state.writer.writeNameValue("/Info", state.infoWriter.getReference());
            state.writer.writeNameValue("/Root", state.catalog.getReference());
            if (state.options.compliance == null) {
                throw null;
            }
            // /ID lists the hex document id twice, as both the permanent and the changing
            // identifier of the file.
            state.writer.writeNameValue("/ID", MessageFormatter.format("[<{0}><{0}>]", StringUtil.toHex(state.getDocumentId())));
            state.writer.writeRaw(">>");
            state.writer.writeRaw("\r\n");
            final ObjectWriter startWriter = state.writer;
            startWriter.writeRaw("startxref");
            startWriter.writeRaw("\r\n");
            // startxref is followed by the offset captured before the xref table was written.
            state.writer.writeLine(Integer.toString(xrefOffset));
            final ObjectWriter endWriter = state.writer;
            endWriter.writeRaw("%%EOF");
            endWriter.writeRaw("\r\n");
            final Finisher finisher = state.finisher;
            if (finisher != null) {
                final OutputSink stream = state.writer.out;
                final int finisherMode = finisher.options.mode;
                if (state.options.compliance != null) {
                    throw null;
                }
                throw null;
            }
            // The stream is closed only when the state was told to close it; otherwise the caller
            // keeps ownership of it.
            if (state.closeStream) {
                state.writer.out.close();
            }
            // The flag is set only after every step has been written, so an exception part-way
            // leaves it false.
            state.finished = true;
        }
        return new ContentTypeHolder("application/pdf");
    }

    @Override
    public final void writePage(final PackedSize page) {
        // Each page is drawn through the renderer that applyOptions created.
        page.accept(this.exportSettings);
    }
}
