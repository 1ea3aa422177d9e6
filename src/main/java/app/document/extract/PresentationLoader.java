/*
 * Reads a .pptx zip into an EntityStore in a fixed order, each step depending on the one before.
 * It parses the package relationships to find the presentation part, then the presentation and its
 * relationships, which sort targets into slides and masters and parse three property parts right
 * away. Slides go to a PackageLoader built over the same open zip, then masters are parsed and
 * loaded, then themes named by the masters, and finally every layout the store holds by then.
 * parse() keeps each path stored once, and checkState() before every part lets a closed extractor
 * stop the load.
 */
package app.document.extract;

import app.OoxmlPackage;
import app.pptx.xml.parse.PresentationHandler;
import app.pptx.xml.parse.PresentationPropertiesParser;
import app.pptx.xml.parse.RelationshipsParser;
import app.pptx.xml.parse.SlideLayoutHandler;
import app.pptx.xml.parse.SlideMasterParser;
import app.pptx.xml.parse.TableStylesHandler;
import app.pptx.xml.parse.ViewPropsHandler;
import app.pptx.xml.parse.XmlHandlerBase;
import app.util.Helpers;
import document.render.DocumentTask;
import document.render.PresentationReader;
import docs.ooxml.loader.PackageLoader;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * Extractor of .pptx packages: reads the package's parts into the entity store, from the package
 * relationships to the presentation, its slides, masters, layouts and themes, and unpacks their
 * images. PresentationReader then builds the slides from the store.
 */
public final class PresentationLoader extends Extractor {
    /**
     * Relationship types compared with each relationship's type in extract; a relationship of any
     * other type than those handled there is skipped.
     */
    public static final String SLIDE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide";
    public static final String SLIDE_MASTER = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster";
    public static final String THEME = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme";

    /**
     * Each call returns a new PresentationReader, which builds the slides from what extract
     * stored.
     */
    @Override
    public final DocumentTask createConverter() {
        return new PresentationReader();
    }

    /**
     * Throws ExtractorException once the extractor is closed, so a cancelled load stops before the
     * next part.
     */
    public final void checkState() {
        checkNotClosed();
    }

    /**
     * Called before each part is read; stops a closed extractor the same way.
     */
    public final void load() {
        checkState();
    }

    @Override
    public final void extract(EntityStore entityStore, OoxmlPackage ooxmlPackage) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(ooxmlPackage.file);
            PackageLoader loader = newLoader(zip, entityStore, ooxmlPackage);

            // The package relationships are stored under the path "/_rels/" with ".rels", while
            // the zip entry is read as "_rels/.rels".
            EntityPath packageRels = new EntityPath("/_rels/", ".rels");
            RelationshipsElement rels = (RelationshipsElement) parse(zip, entityStore, packageRels, "_rels/.rels", new RelationshipsParser()).root;
            String documentTarget = null;
            // The first relationship of the officeDocument type wins; later ones of that type are
            // ignored.
            for (RelationshipElement r : (List<RelationshipElement>) rels.relationships) {
                if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument".equals(r.type)) {
                    documentTarget = r.target;
                    break;
                }
            }
            if (documentTarget == null) {
                // This IOException is wrapped by the catch below into an IllegalStateException
                // naming the file.
                throw new IOException("No presentation part in " + ooxmlPackage.file);
            }
            EntityPath presentation = new EntityPath("/", documentTarget);
            // The zip entry name is the part's path without its first character, the leading slash
            // the store path carries.
            parse(zip, entityStore, presentation, presentation.path.substring(1), new PresentationHandler());
            EntityPath presentationRels = new EntityPath(documentTarget, "_rels/presentation.xml.rels");
            // The presentation's relationships are resolved against the presentation target, and
            // rels is reused to hold them in place of the package relationships.
            rels = (RelationshipsElement) parse(zip, entityStore, presentationRels, presentationRels.path.substring(1), new RelationshipsParser()).root;

            List<EntityPath> slides = new ArrayList<EntityPath>();
            List<EntityPath> masters = new ArrayList<EntityPath>();
            for (RelationshipElement r : (List<RelationshipElement>) rels.relationships) {
                // Each target is resolved against the presentation part's path, so relative
                // targets name parts beside it.
                EntityPath target = new EntityPath(presentation.path, r.target);
                if (SLIDE.equals(r.type)) {
                    slides.add(target);
                } else if (SLIDE_MASTER.equals(r.type)) {
                    masters.add(target);
                } else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps".equals(r.type)) {
                    // These three property parts are parsed at once and stored; they are not
                    // handed to loadParts.
                    parse(zip, entityStore, target, target.path.substring(1), new PresentationPropertiesParser());
                } else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps".equals(r.type)) {
                    parse(zip, entityStore, target, target.path.substring(1), new ViewPropsHandler());
                } else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles".equals(r.type)) {
                    parse(zip, entityStore, target, target.path.substring(1), new TableStylesHandler());
                }
            }
            // Slides with their relationships, images, notes and the layouts they use.
            loader.loadParts(slides);
            // Masters are parsed here, so that loadParts only reads their relationships, images and
            // every layout they own.
            List<EntityPath> themes = new ArrayList<EntityPath>();
            for (EntityPath master : masters) {
                parse(zip, entityStore, master, master.path.substring(1), new SlideMasterParser());
            }
            loader.loadParts(masters);
            for (EntityPath master : masters) {
                // Expects loadParts(masters) to have stored each master's relationships under
                // relsPath(master); a master without them fails here and ends in the catch below
                // as an IllegalStateException.
                ArchiveEntity masterRels = (ArchiveEntity) entityStore.getEntity(relsPath(master));
                for (RelationshipElement r : (List<RelationshipElement>) ((RelationshipsElement) masterRels.data.root).relationships) {
                    EntityPath theme = new EntityPath(master.path, r.target);
                    // hasPath keeps a theme shared by several masters from being read and added
                    // twice, since this path does not go through parse and its store check.
                    if (THEME.equals(r.type) && !entityStore.hasPath(theme)) {
                        // Checked here by hand because this theme is read without parse, which
                        // would otherwise do the check.
                        checkState();
                        ArchiveEntity entity = new ArchiveEntity(theme);
                        entity.data = (XmlHandlerBase) loader.relsPart.parseContentTypes(theme.path.substring(1));
                        entityStore.addEntity(entity);
                        // A theme's relationships, and the images they name, are optional.
                        if (zip.getEntry(relsPath(theme).path.substring(1)) != null) {
                            themes.add(theme);
                        }
                    }
                }
            }
            loader.loadParts(themes);
            List<EntityPath> layouts = new ArrayList<EntityPath>();
            // Scans the whole store, so layouts reached from slides and from masters are both
            // collected, each path once since the store keeps one entity per path.
            for (Object entity : entityStore.entities.values()) {
                if (entity instanceof ArchiveEntity && ((ArchiveEntity) entity).data instanceof SlideLayoutHandler) {
                    layouts.add(((ArchiveEntity) entity).path);
                }
            }
            loader.loadParts(layouts);
        } catch (ExtractorException e) {
            // A closed extractor's exception passes through unwrapped; any other failure,
            // including a missing part, becomes an IllegalStateException with the file name.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + ooxmlPackage.file, e);
        } finally {
            // zip stays null when opening the file failed, so there is nothing to close.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    // The parts are read already.
                }
            }
        }
    }

    /**
     * Every reader and the loader share the zip opened in extract, so the loader is only usable
     * until the finally there closes it; imageCache is this extractor and slideCache the same
     * store extract fills.
     */
    public final PackageLoader newLoader(ZipFile zip, EntityStore entityStore, OoxmlPackage ooxmlPackage) {
        PackageLoader loader = new PackageLoader();
        loader.zipFile = zip;
        loader.workbookPart = ooxmlPackage;
        loader.slideCache = entityStore;
        loader.imageCache = this;
        loader.slidePart = new SlideReader(zip);
        loader.mediaPart = new MediaReader(zip);
        loader.notesPart = new ThemeReader(zip);
        loader.themePart = new LayoutReader(zip);
        loader.layoutPart = new SlideLayoutParser(zip);
        loader.imagePart = new ImageReader(zip);
        loader.masterPart = new NotesReader(zip);
        loader.relsPart = new RelationshipReader(zip);
        loader.chartPart = new ChartReader(zip);
        loader.embedPart = new WorkbookReader(zip);
        loader.commentPart = new PropsReader(zip);
        loader.hyperlinkPart = new CommentReader(zip);
        loader.tablePart = new NotesMasterReader(zip);
        loader.notesMasterPart = new MasterReader(zip);
        loader.handoutPart = new HandoutReader(zip);
        loader.presPropsPart = new TableReader(zip);
        loader.viewPropsPart = new ViewPropsReader(zip);
        return loader;
    }

    /**
     * The path of a part's relationships: _rels/NAME.rels beside it.
     */
    public static EntityPath relsPath(EntityPath part) {
        return new EntityPath(part.path, Helpers.appendWithSuffix(part, new StringBuilder("_rels/"), ".rels"));
    }

    /**
     * Parses the zip entry with handler and stores the result under path, unless the store holds
     * that path already.
     */
    public final XmlHandlerBase parse(ZipFile zip, EntityStore entityStore, EntityPath path, String entry, XmlHandlerBase handler) throws Exception {
        // Checked before the store lookup, so even a part that is already stored stops a closed
        // extractor.
        checkState();
        ArchiveEntity stored = (ArchiveEntity) entityStore.getEntity(path);
        if (stored != null) {
            // The handler given is not used when the path is stored; the earlier handler's data is
            // returned.
            return stored.data;
        }
        if (zip.getEntry(entry) == null) {
            throw new IOException("Missing part " + entry);
        }
        // The stream is closed in the finally even when SAX parsing throws, and the entity is
        // stored only after a parse that completed.
        InputStream in = zip.getInputStream(zip.getEntry(entry));
        try {
            Helpers.createSaxParser(true).parse(in, handler);
        } finally {
            in.close();
        }
        ArchiveEntity entity = new ArchiveEntity(path);
        entity.data = handler;
        entityStore.addEntity(entity);
        return handler;
    }
}
