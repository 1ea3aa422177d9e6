/*
 * Loads the parts named by a list of package paths into slideCache. Each main part is parsed with
 * a SlideParser, then its _rels part is read, and each relationship it lists becomes a cached
 * entity according to its type. Images are copied out of the zip into temp files, layouts and
 * notes are parsed into handlers, hyperlinks are recorded by relationship id, and comments are
 * parsed but not cached. The public fields that loadParts uses must be set before it runs. Main
 * parts and relationship targets already in slideCache are not loaded again, but the _rels part is
 * parsed on every pass.
 */
package docs.ooxml.loader;

import app.OoxmlPackage;
import app.document.extract.ArchiveEntity;
import app.document.extract.DirectoryEntity;
import app.document.extract.Entity;
import app.document.extract.EntityPath;
import app.document.extract.EntityStore;
import app.document.extract.FileEntity;
import app.document.extract.PresentationLoader;
import app.pptx.xml.parse.CommentListHandler;
import app.pptx.xml.parse.NotesHandler;
import app.pptx.xml.parse.RelationshipsParser;
import app.pptx.xml.parse.SlideLayoutHandler;
import app.pptx.xml.parse.SlideParser;
import app.pptx.xml.parse.XmlHandlerBase;
import app.util.Helpers;
import docs.ooxml.parts.ChartReader;
import docs.ooxml.parts.CommentReader;
import docs.ooxml.parts.HandoutReader;
import docs.ooxml.parts.ImageReader;
import docs.ooxml.parts.LayoutReader;
import docs.ooxml.parts.MasterReader;
import docs.ooxml.parts.MediaReader;
import docs.ooxml.parts.NotesMasterReader;
import docs.ooxml.parts.NotesReader;
import docs.ooxml.parts.PropsReader;
import docs.ooxml.parts.RelationshipReader;
import docs.ooxml.parts.SlideLayoutParser;
import docs.ooxml.parts.SlideReader;
import docs.ooxml.parts.TableReader;
import docs.ooxml.parts.ThemeReader;
import docs.ooxml.parts.ViewPropsReader;
import docs.ooxml.parts.WorkbookReader;
import xml.opc.relationships.RelationshipElement;
import xml.opc.relationships.RelationshipsElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public final class PackageLoader {
    /**
     * Archive that extractEntry reads directly when copying image entries out to temp files.
     */
    public ZipFile zipFile;
    /**
     * Creates the temp files that image entries are copied into.
     */
    public OoxmlPackage workbookPart;
    public SlideReader slidePart;
    public MediaReader mediaPart;
    public ThemeReader notesPart;
    public LayoutReader themePart;
    public SlideLayoutParser layoutPart;
    public ImageReader imagePart;
    public NotesReader masterPart;
    public RelationshipReader relsPart;
    public ChartReader chartPart;
    public WorkbookReader embedPart;
    public PropsReader commentPart;
    public CommentReader hyperlinkPart;
    /**
     * Reader that opens both the main parts and their _rels parts.
     */
    public NotesMasterReader tablePart;
    /**
     * Reader through which notes slide parts are opened.
     */
    public MasterReader notesMasterPart;
    /**
     * Reader through which comments parts are opened.
     */
    public HandoutReader handoutPart;
    public TableReader presPropsPart;
    public ViewPropsReader viewPropsPart;
    /**
     * Cache of loaded entities; each containsEntity check against it keeps an entity from being
     * loaded twice, and every entity that reaches the end of the relationship loop is added here.
     */
    public EntityStore slideCache;
    /**
     * Passed to Helpers.wrapResult to build each main-part entity; its checkState is called after
     * each main part and before each handled relationship type.
     */
    public PresentationLoader imageCache;

    /**
     * Processes the paths in list order. Any parse or I/O failure propagates and stops the
     * remaining paths, but entities already added to slideCache stay there.
     */
    public final void loadParts(List<EntityPath> pathList) throws IOException, ParserConfigurationException, SAXException {
        // An empty list does nothing.
        if (!pathList.isEmpty()) {

            // Path List
            for (EntityPath p : pathList) {

                // Main Part
                ArchiveEntity mainEntity = Helpers.wrapResult(this.imageCache, p);
                // The main part is parsed only when its entity is not yet cached; the SlideParser
                // handler itself becomes the entity's data.
                if (!slideCache.containsEntity(mainEntity)) {
                    String s = p.path.substring(1);
                    SlideParser slideParser = new SlideParser();
                    SAXParser saxParser = Helpers.createSaxParser(true);
                    InputStream st = tablePart.openEntry(s);
                    saxParser.parse(st, slideParser);
                    st.close();
                    mainEntity.data = slideParser;
                    slideCache.addEntity(mainEntity);
                }

                imageCache.checkState();

                // Relationships Part: dir/_rels/name.rels
                String partPath = p.path.substring(1);
                // The _rels part is parsed even when its entity is already cached, because its
                // relationships drive the loop below.
                XmlHandlerBase relsParser = new RelationshipsParser();
                // For ppt/slides/slide1.xml, lastIndexOf gives 10, so offSet is 11, the directory
                // is ppt/slides/ and the name is slide1.xml, which yields
                // ppt/slides/_rels/slide1.xml.rels. A path with no slash gives offSet 0 and
                // _rels/name.rels.
                int offSet = partPath.lastIndexOf("/") + 1;
                CharSequence slash = partPath.subSequence(0, offSet);
                CharSequence dirEx = partPath.subSequence(offSet, partPath.length());
                StringBuilder sb = new StringBuilder().append(slash).append("_rels/").append(dirEx)
                        .append(".rels");
                SAXParser relsSaxParser = Helpers.createSaxParser(true);
                InputStream relsStream = tablePart.openEntry(sb.toString());
                relsSaxParser.parse(relsStream, relsParser);
                relsStream.close();
                // The cache key for the _rels part is built through Helpers.appendWithSuffix, not
                // from the string used to open it.
                EntityPath relsPath = new EntityPath(p.path, Helpers.appendWithSuffix(p, new StringBuilder("_rels/"), ".rels"));
                ArchiveEntity relsEntity = new ArchiveEntity(relsPath);
                // If an entity for this path is already cached, the handler just parsed is
                // dropped.
                if (!slideCache.containsEntity(relsEntity)) {
                    relsEntity.data = relsParser;
                    slideCache.addEntity(relsEntity);
                }

                // Relationship Entries
                for (RelationshipElement r : (List<RelationshipElement>) ((RelationshipsElement) relsParser.root).relationships) {

                    // t stays null only on branches that end in continue; every branch that falls
                    // through assigns it before the addEntity at the bottom of the loop.
                    Entity t = null;

                    // Image References
                    if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image".equals(r.type)) {
                        imageCache.checkState();
                        EntityPath currentPath = new EntityPath(p.path, r.target);
                        t = new FileEntity(currentPath);
                        // An image that is already cached is skipped before any temp file is
                        // created.
                        if (slideCache.containsEntity(t)) {
                            continue;
                        }

                        // The extension keeps its dot, so /ppt/media/image1.png gives .png as the
                        // temp file suffix. A target with no dot makes substring(-1) throw
                        // StringIndexOutOfBoundsException.
                        String extension = currentPath.path.substring(currentPath.path.lastIndexOf("."));
                        File f = workbookPart.createTempFile("TempDirectory", currentPath.getName(), extension);
                        // The FileEntity holds only the extracted file and no parsed data.
                        this.extractEntry(f, currentPath.path.substring(1));
                        ((FileEntity) t).file = f;
                    }

                    // Slide Layout Templates
                    else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout".equals(r.type)) {
                        imageCache.checkState();
                        EntityPath currentPath = new EntityPath(p.path, r.target);
                        t = new ArchiveEntity(currentPath);
                        // A layout that several slides share is parsed once; later references to
                        // it hit this check and continue.
                        if (slideCache.containsEntity(t)) {
                            continue;
                        }

                        // Model XML Layout
                        ((ArchiveEntity) t).data = (SlideLayoutHandler) layoutPart.parsePart(currentPath.path.substring(1));
                    }

                    // Notes References
                    else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide".equals(r.type)) {
                        imageCache.checkState();
                        EntityPath currentPath = new EntityPath(p.path, r.target);
                        t = new ArchiveEntity(currentPath);
                        if (slideCache.containsEntity(t)) {
                            continue;
                        }

                        // Model XML Notes
                        String s = currentPath.path.substring(1);
                        NotesHandler parser = new NotesHandler();
                        SAXParser saxParser = Helpers.createSaxParser(true);
                        // Notes are opened through notesMasterPart, and the filled NotesHandler
                        // becomes the entity's data.
                        InputStream st = notesMasterPart.openEntry(s);
                        saxParser.parse(st, parser);
                        st.close();

                        // Set Data
                        ((ArchiveEntity) t).data = parser;
                    }

                    // Hyperlink References
                    else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink".equals(r.type)) {
                        imageCache.checkState();
                        // Hyperlinks are keyed by relationship id instead of target and are cached
                        // as a DirectoryEntity that has no data.
                        EntityPath fileEntity = new EntityPath(p.path, r.id);
                        t = new DirectoryEntity(fileEntity);
                        if (slideCache.containsEntity(t)) {
                            continue;
                        }
                    }

                    // Comment References (parsed, but not stored)
                    else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments".equals(r.type)) {
                        imageCache.checkState();
                        EntityPath fileEntity = new EntityPath(p.path, r.target);

                        new ReentrantReadWriteLock();

                        // Looked up by path through entities.containsKey instead of
                        // containsEntity.
                        if (!slideCache.entities.containsKey(fileEntity)) {
                            String s = fileEntity.path.substring(1);
                            // External general and parameter entities are turned off on this
                            // factory before the parser is created.
                            SAXParserFactory factory = SAXParserFactory.newInstance();
                            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            CommentListHandler parser = new CommentListHandler();
                            SAXParser saxParser = factory.newSAXParser();
                            factory.setNamespaceAware(true);
                            InputStream st = handoutPart.openEntry(s);
                            saxParser.parse(st, parser);
                            st.close();
                        }
                        continue;
                    }

                    // Other relationship types are skipped
                    else {
                        continue;
                    }

                    // Add Entity
                    slideCache.addEntity(t);
                }
            }

        }


    }

    /**
     * Copies an entry's bytes into f in 1024-byte chunks until read returns -1. Try-with-resources
     * closes both streams even when a read or write fails. path must be the entry name as it is
     * stored in the zip; loadParts passes the entity path with its first character removed.
     */
    public final void extractEntry(File f, String path) throws IOException {
        ZipEntry e = zipFile.getEntry(path);
        try (InputStream in = zipFile.getInputStream(e);
             OutputStream out = new FileOutputStream(f)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
    }


}
