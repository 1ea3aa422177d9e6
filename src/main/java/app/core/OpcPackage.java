/*
 * Loads an OPC package from either a zip stream or a directory layout and writes it back as a zip.
 * The constructor probes the input as a zip, rewinds it, and lets the chosen part reader fill the
 * part store one part per entry. It then parses /[Content_Types].xml into Override mappings by
 * part name and Default mappings by extension, gives each part its content type, and loads
 * relationships. writeContent streams every stored part into a new zip archive.
 */
package app.core;

import java.io.IOException;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import doc.util.Strings;

public final class OpcPackage extends PackageBase {

    public static final AttributeSet2 contentTypeTags =
            new AttributeSet2("Default", "Override", "Extension", "ContentType", "PartName");

    public GlyphRequest logger = null;

    public boolean strictMode;

    public OpcPackage(OutputSink inputSource, boolean strictMode, GlyphRequest logger) throws IOException {
        this.logger = logger;
        this.strictMode = strictMode;

        // Recognize zip package.
        boolean isZip = false;
        // The start position is saved so the input can be rewound after the zip probe consumes it.
        long startPos = inputSource.position();
        try {
            InputSourceStream packageInputStream = new InputSourceStream(inputSource);

            // Read all entries to check that the stream is a valid zip.
            ZipInputStream zipPkg = new ZipInputStream(packageInputStream);

            // The empty body is intentional: walking every entry makes a corrupt stream throw
            // ZipException here, and a non-zip stream yields no first entry.
            ZipEntry firstEntry = zipPkg.getNextEntry();
            for (ZipEntry zipEntry = firstEntry; zipEntry != null; zipEntry = zipPkg.getNextEntry()) {

            }

            // A stream that parses but has no entries counts as non-zip, so an empty archive goes
            // to the directory reader.
            isZip = firstEntry != null;

        } catch (ZipException notEx) {
            isZip = false;
        }
        // Rewinding is needed in both outcomes, because either reader must start where the probe
        // began.
        inputSource.seek(startPos);

        // Choose a package reader.
        Template helperOpc = (isZip ? new ZipStreamPartReader(inputSource) : new DirectoryPartReader(inputSource));
        try {
            // Read packages.
            for (; helperOpc.isEnabled(); /* --- */) {
                // Decode a name.
                String packagePartName = "/" + helperOpc.getLabel().replace("\\", "/");

                // Register a package part.
                PackagePart2 part = new PackagePart2(packagePartName, "");
                // The part is stored before the strict-mode check, so a skipped part stays in the
                // store, is never filled by configure, and still gets a content type and is
                // written out by writeContent.
                this.partStore.map.put(part.partName, part);

                // Skip specific part types.
                if (this.strictMode) {
                    boolean isSkipPart = false;
                    // In strict mode a part whose name maps to one of the listed registry ids is
                    // not read.
                    switch (FormatRegistry.getIdByExtension(part.getName())) {
                        case 7:
                        case 2:
                        case 9:
                        case 5:
                        case 40:
                        case 4:
                        case 6:
                        case 35:
                        case 8:
                        case 3:
                        case 42:
                            isSkipPart = true;
                            break;
                        default:
                            break;
                    }

                    if (isSkipPart) {
                        continue;
                    }
                }

                try {
                    // Read the part raw data. configure throws ZipException without declaring it.
                    if (false) {
                        throw (ZipException) null;
                    }
                    helperOpc.configure(part.content);
                    // The filled content is rewound so later readers, such as the content-types
                    // parser, start at its first byte.
                    part.content.seek(0);
                } catch (ZipException invEx) {
                    // Log details, but ignore.
                    if (this.logger != null) {
                        // A part that fails to extract is logged when a logger is set; otherwise
                        // the failure is dropped and the loop goes on to the next part.
                        this.logger.reportFormatted(0, 0, "Unable to extract {0} part.", part.partName);
                    } else invEx.getMessage();
                }
            }

        } finally {
            // The reader is reset even when reading a part throws.
            helperOpc.reset();
        }

        // Read content types.
        // <Types>
        //   <Default Extension="rels" ContentType="application/vnd.openxmlformats-package.relationships+xml" />
        //   <Default Extension="png" ContentType="image/png" />
        //   <Default Extension="xml" ContentType="application/xml" />
        //   <Override PartName="/media/image2.png" ContentType="image/png" />
        // </Types>
        java.util.Map<String, String> parts = new HashMap<String, String>();
        // The content-types part is required; getPartOrThrow ends the whole load when it is
        // absent.
        PackagePart2 contentTypesPart = this.getPartOrThrow("/[Content_Types].xml");
        XmlReaderWrapper2 helperXmlReader = new XmlReaderWrapper2(contentTypesPart.content);
        // Each child of Types is dispatched by its index in contentTypeTags: 0 is Default, 1 is
        // Override, and anything else is skipped whole.
        while (helperXmlReader.searchElement("Types", 0)) {
            switch (contentTypeTags.indexOf(helperXmlReader.getName())) {
                case 0: // Default
                {
                    String extension = null;
                    String contentType = null;
                    for (/* --- */; helperXmlReader.skipXmlns() /* Attributes */; /* --- */) {
                        switch (contentTypeTags.indexOf(helperXmlReader.getName())) {
                            case 2: // Extension
                                extension = helperXmlReader.getValue();
                                break;
                            case 3: // ContentType
                                contentType = helperXmlReader.getValue();
                                break;
                        }
                    }
                    // A Default entry is kept only when both attributes are non-empty; a repeated
                    // extension overwrites the earlier mapping.
                    if (StringUtil.isNotEmpty(contentType) && StringUtil.isNotEmpty(extension)) {
                        parts.put(extension, contentType);
                    }
                }
                break;
                case 1: // Override
                {
                    String partName = null;
                    String contentType = null;
                    for (/* --- */; helperXmlReader.skipXmlns() /* Attributes */; /* --- */) {
                        switch (contentTypeTags.indexOf(helperXmlReader.getName())) {
                            case 3: // ContentType
                                contentType = helperXmlReader.getValue();
                                break;
                            case 4: // PartName
                                partName = helperXmlReader.getValue();
                                break;
                        }
                    }
                    // Overrides go into the same map as Default extensions, keyed by part name.
                    if (StringUtil.isNotEmpty(contentType) && StringUtil.isNotEmpty(partName)) {
                        parts.put(partName, contentType);
                    }
                }

                break;
                default:
                    helperXmlReader.skipElement();
                    break;
            } // switch
        }
        // The part-name lookup runs first, so an Override beats a Default for the same part.
        for (PackagePart2 part : this.partStore) {
            // Идентификация по названию.
            String contentType = parts.get(part.partName);
            if (!StringUtil.isNotEmpty(contentType)) {
                // Идентификация по расширению.
                contentType = parts.get(part.getName());
            }

            part.contentType = contentType; // We can pass null here, one of the parts may have a missing content type.
        }

        // Read relationships.
        this.loadAllRelationships();
    }

    @Override
    public final void writeContent(OutputSink outputDst) {
        try {
            ZipOutputStream zipOut = new ZipOutputStream(new OutputSinkStream(outputDst));

            // Level 5 is a middle setting on the Deflater scale of 0 to 9.
            zipOut.setLevel(5);

            for (PackagePart2 part : this.partStore) {
                // Content is rewound because earlier reads may have left its position at the end.
                part.content.seek(0);

                // Part names begin with '/', as the constructor builds them, and the trim removes
                // it to form the zip entry name.
                String name = MessageFormatter.trim(part.partName, '/');
                OutputSink content = part.content;

                zipOut.putNextEntry(new ZipEntry(name));
                Strings.copyTo(content, zipOut);
                zipOut.closeEntry();
            }

            // finish writes the zip central directory without closing the sink, so closing it is
            // up to the caller.
            zipOut.finish();
        } catch (Throwable thrown) {
            // Any failure, IOException included, is rethrown unchanged and undeclared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a package with no logger and strictMode false.
     */
    public OpcPackage() {}

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked at runtime, so the original throwable propagates as it is; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }

}
