/*
 * Turns an unpacked presentation package held in an EntityStore into pages registered with a
 * SlideRegistry. execute follows the package root relationships to the presentation part and
 * gathers presentation, presProps and viewProps settings into one ContentBody. It then gives every
 * file entity an image id and builds one SlidePage per slide-id entry, in list order. Layouts and
 * masters are built on demand by writeSlideLayout, which records their ids in the layouts and
 * masters maps so a part shared by many slides is converted once. The first master built also
 * registers the table styles that execute located.
 */
package document.render;

import app.render.DocUtils;
import app.slides.io.Document2;
import app.slides.io.SlideRegistry;
import app.document.extract.ArchiveEntity;
import app.document.extract.EntityPath;
import app.document.extract.EntityStore;
import app.document.extract.FileEntity;
import app.keygen.SequenceId;
import app.geom.ColorScheme;
import app.geom.SchemeColor;
import app.text.style.FormatHolder;
import app.slide.DocumentModel;
import app.slide.ImagePart;
import app.slide.LayoutPage;
import app.slide.MasterSlide;
import app.slide.SlidePage;
import app.slide.ThemeBuilder;
import app.document.convert.ElementMapper;
import app.document.convert.AttributeParsers;
import app.document.convert.BordersJob;
import app.document.convert.DocumentContext;
import app.document.convert.FillConverter;
import app.document.convert.ElementRef;
import app.document.convert.ListJob;
import app.document.convert.LineStyleConverter;
import app.document.convert.ConversionJob;
import app.document.convert.StyleJob;
import app.style.AngleValue;
import app.style.AttrRefValue;
import app.style.Body;
import app.style.BooleanValue;
import app.style.Bound;
import app.style.ColorRange;
import app.style.ColorValue;
import app.style.ColorWrapper;
import app.style.ContentBody;
import app.style.CoreValueRegistry;
import app.style.EmptyValue;
import app.style.EmptyElement;
import app.style.EnumValue;
import app.style.ValueBase;
import app.style.GuidValue;
import app.style.Info;
import app.style.IntPropertyValue;
import app.style.LocaleValue;
import app.style.ObjectValue;
import app.style.ParagraphPropertyMap;
import app.style.PlaceholderElement;
import app.style.PropertyValue;
import app.style.RangeValue;
import app.style.StringValue;
import app.style.ColorValue2;
import app.style.TypeRegistry;
import app.style.ValueList;
import app.style.ValueLookup;
import app.style.ValueRegistry;
import document.enums.PatternType;
import document.enums.SlideShowMode;
import app.pptx.xml.parse.XmlNode;
import app.drawingml.parser.BaseStyles;
import app.drawingml.parser.Blip;
import app.drawingml.parser.BlipFillProperties;
import app.drawingml.parser.ColorMRU;
import app.drawingml.parser.ColorMapping;
import app.drawingml.parser.ColorMappingOverride;
import app.drawingml.parser.FontCollectionParser;
import app.drawingml.parser.FontSchemeParser;
import app.drawingml.parser.GradientFillHandler;
import app.drawingml.parser.GroupFillProperties;
import app.drawingml.parser.HslColor;
import app.drawingml.parser.LineProperties;
import app.drawingml.parser.NoFillProperties;
import app.drawingml.parser.OfficeStyleSheet;
import app.drawingml.parser.PatternFillProperties;
import app.drawingml.parser.PresetColor;
import app.drawingml.parser.RelativeRectParser;
import app.drawingml.parser.SRgbColor;
import app.drawingml.parser.ScRgbColor;
import app.drawingml.parser.SolidColorFillProperties;
import app.drawingml.parser.StretchInfo;
import app.drawingml.parser.StyleMatrix;
import app.drawingml.parser.StyleMatrixReference;
import app.drawingml.parser.SupplementalFont;
import app.drawingml.parser.SystemColor;
import app.drawingml.parser.TableStyle;
import app.drawingml.parser.TableStyleList;
import app.drawingml.parser.TextListStyle;
import xml.opc.relationships.RelationshipElement;
import xml.opc.relationships.RelationshipsElement;
import app.pml.xml.slides.Background;
import app.pml.xml.slides.CommonSlideData;
import app.pml.xml.slides.Presentation;
import app.pml.xml.slides.PresentationProperties;
import app.pml.xml.slides.Slide;
import app.pml.xml.slides.SlideIdListEntry;
import app.pml.xml.slides.SlideLayout;
import app.pml.xml.slides.SlideMaster;
import app.pml.xml.slides.SlideMasterTextStyles;
import app.pml.xml.slides.ViewProperties;
import app.util.Helpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A DocumentTask whose two methods share instance state: execute fills partIds and
 * tableStylesPart, and writeSlideLayout reads them while filling masters and layouts. Nothing here
 * clears these maps, so ids recorded by one call stay visible to later calls on the same instance.
 */
public final class PresentationReader extends DocumentTask {
    /**
     * Maps a slide-master part path to the SequenceId under which its MasterSlide is registered.
     * The entry is added as soon as a new master path is met, before the master is converted, and
     * later layouts that name the same master reuse the stored id.
     */
    public Map masters = new HashMap();
    /**
     * Maps a layout part path to the layout id drawn from its master's sequence. The entry is
     * added only after the LayoutPage is built and registered, and it is the map writeSlideLayout
     * checks to skip layouts already done.
     */
    public Map layouts = new HashMap();
    /**
     * Maps the path of each FileEntity in the store to the image id it was registered under.
     * execute fills it before any slide is converted, and the same map is handed to every
     * StyleJob, ListJob, BordersJob and DocumentContext so fills can resolve images to ids.
     */
    public HashMap partIds = new HashMap();
    /**
     * Path of the table-styles part, resolved against the presentation part's folder from the
     * presentation relationships in execute. It stays null when no such relationship exists, and
     * it is read once, when the first master is converted.
     */
    public EntityPath tableStylesPart = null;
    /**
     * Becomes true once the first master's table-style pass has run, even when tableStylesPart is
     * null, so later masters skip that pass.
     */
    public boolean extLoaded = false;

    /**
     * Scans the relationships of a relationships part in order and returns the target of the first
     * one whose id equals str, or null when none matches. The entity must hold a parsed
     * relationships part, because its root is cast to RelationshipsElement with no check.
     */
    public static String findRelTarget(ArchiveEntity entity, String str) {
        for (RelationshipElement relationship : (List<RelationshipElement>) ((RelationshipsElement) entity.data.root).relationships) {
            if (str.equals(relationship.id)) {
                return relationship.target;
            }
        }
        return null;
    }

    @Override
    public final void execute(SlideRegistry slideRegistry, EntityStore store) {
        String documentTarget;
        // The package-level relationships part at /_rels/.rels is where the path to the main
        // presentation part is found.
        Iterator<RelationshipElement> it = ((RelationshipsElement) ((ArchiveEntity) store.entities.get(new EntityPath("/_rels/", ".rels"))).data.root).relationships.iterator();
        // Takes the target of the first officeDocument relationship. If the loop runs out,
        // documentTarget is left null.
        while (true) {
            if (!it.hasNext()) {
                documentTarget = null;
                break;
            }
            RelationshipElement next = it.next();
            if (next.type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument")) {
                documentTarget = next.target;
                break;
            }
        }
        EntityPath presentationPath = new EntityPath("/", documentTarget);
        // The order of this slide-id list decides the order in which slides are added to the
        // registry further down.
        List<SlideIdListEntry> items = ((Presentation) ((ArchiveEntity) store.entities.get(presentationPath)).data.root).slideIds.slideIds;
        // The presentation's own relationships part, located from documentTarget. The same entity
        // is used later to resolve each slide's relationship id.
        EntityPath presentationRelsPath = new EntityPath(documentTarget, "_rels/presentation.xml.rels");
        ArchiveEntity presentationRels = (ArchiveEntity) store.entities.get(presentationRelsPath);
        EntityPath presPropsPath = null;
        EntityPath viewPropsPath = null;
        // This loop has no break, so when a relationship type occurs more than once, the last one
        // listed wins. Each target is resolved against the presentation part's folder.
        for (RelationshipElement relationship : (List<RelationshipElement>) ((RelationshipsElement) presentationRels.data.root).relationships) {
            if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps".equals(relationship.type)) {
                viewPropsPath = new EntityPath(presentationPath.path, relationship.target);
            }
            if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps".equals(relationship.type)) {
                presPropsPath = new EntityPath(presentationPath.path, relationship.target);
            }
            if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles".equals(relationship.type)) {
                this.tableStylesPart = new EntityPath(presentationPath.path, relationship.target);
            }
        }
        ContentBody content = new ContentBody();
        if (store.entities.containsKey(presentationPath)) {
            Presentation presentation = (Presentation) ((ArchiveEntity) store.entities.get(presentationPath)).data.root;
            // firstSlideNumber and the slide size are copied unchanged. The sizes keep their EMU
            // unit, for example a width of 9144000 EMUs, at 914400 per inch, is a 10 inch slide.
            content.set(2201, AngleValue.of(presentation.firstSlideNumber));
            // slideSize is optional, so keys 2202 to 2204 stay unset when it is absent. The size
            // type is parsed into a paper-size enum only when the attribute is present.
            if (presentation.slideSize != null) {
                content.set(2202, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, presentation.slideSize.width));
                content.set(2203, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, presentation.slideSize.height));
                String str = presentation.slideSize.type;
                if (str != null) {
                    content.set(2204, new EnumValue(AttributeParsers.parsePaperSize(str)));
                }
            }
            // Unlike slideSize, notesSize is read with no null check, so the parsed presentation
            // must carry it. Its width and height are narrowed to int before being stored.
            content.set(2205, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, (int) presentation.notesSize.width));
            content.set(2206, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, (int) presentation.notesSize.height));
            content.set(2207, BooleanValue.of(presentation.embedTrueTypeFonts));
            content.set(2208, BooleanValue.of(presentation.saveSubsetFonts));
            content.set(2209, Info.of(presentation.serverZoom));
            content.set(2210, BooleanValue.of(presentation.rightToLeft));
            content.set(2212, BooleanValue.of(presentation.showSpecialPlaceholdersOnTitleSlide));
            content.set(2213, BooleanValue.of(presentation.compatMode));
            content.set(2214, BooleanValue.of(presentation.strictFirstAndLastChars));
            content.set(2215, BooleanValue.of(presentation.removePersonalInfoOnSave));
            content.set(2216, BooleanValue.of(presentation.autoCompressPictures));
            content.set(2217, AngleValue.of((int) presentation.bookmarkIdSeed));
            // The kinsoku language is set only when present, but both character lists are stored
            // whenever the kinsoku element exists, even if one of them is null.
            if (presentation.kinsoku != null) {
                if (presentation.kinsoku.language != null) {
                    content.set(2218, new LocaleValue(presentation.kinsoku.language));
                }
                content.set(2219, new StringValue(presentation.kinsoku.invalidStartChars));
                content.set(2220, new StringValue(presentation.kinsoku.invalidEndChars));
            }
            // The default text style holds up to ten paragraph-property slots: the default one and
            // levels 1 to 9. Each slot that is present becomes a ParagraphPropertyMap under its
            // own key, from 804 for the default slot through 805 to 813 for levels 1 to 9. Slots
            // that are absent leave their key unset. One StyleJob converts them all.
            if (presentation.defaultTextStyle != null) {
                Body defaultStyles = new TypeRegistry();
                TextListStyle textListStyle = presentation.defaultTextStyle;
                ConversionJob converter = new StyleJob();
                // Each level is converted the same way: paragraph properties go into a fresh map,
                // and any default run properties are converted into their own registry and nested
                // inside that map under key 220.
                if (textListStyle.defPPr != null) {
                    ParagraphPropertyMap levelProps = new ParagraphPropertyMap();
                    converter.convertParagraph(textListStyle.defPPr, levelProps);
                    if (textListStyle.defPPr.defaultRunProperties != null) {
                        CoreValueRegistry runProps = new CoreValueRegistry();
                        converter.convertRun(textListStyle.defPPr.defaultRunProperties, runProps);
                        levelProps.set(220, new ObjectValue(runProps));
                    }
                    defaultStyles.set(804, new ObjectValue(levelProps));
                }
                if (textListStyle.lvl1pPr != null) {
                    ParagraphPropertyMap levelProps = new ParagraphPropertyMap();
                    converter.convertParagraph(textListStyle.lvl1pPr, levelProps);
                    if (textListStyle.lvl1pPr.defaultRunProperties != null) {
                        CoreValueRegistry runProps = new CoreValueRegistry();
                        converter.convertRun(textListStyle.lvl1pPr.defaultRunProperties, runProps);
                        levelProps.set(220, new ObjectValue(runProps));
                    }
                    defaultStyles.set(805, new ObjectValue(levelProps));
                }
                if (textListStyle.lvl2pPr != null) {
                    ParagraphPropertyMap levelProps = new ParagraphPropertyMap();
                    converter.convertParagraph(textListStyle.lvl2pPr, levelProps);
                    if (textListStyle.lvl2pPr.defaultRunProperties != null) {
                        CoreValueRegistry runProps = new CoreValueRegistry();
                        converter.convertRun(textListStyle.lvl2pPr.defaultRunProperties, runProps);
                        levelProps.set(220, new ObjectValue(runProps));
                    }
                    defaultStyles.set(806, new ObjectValue(levelProps));
                }
                if (textListStyle.lvl3pPr != null) {
                    ParagraphPropertyMap levelProps = new ParagraphPropertyMap();
                    converter.convertParagraph(textListStyle.lvl3pPr, levelProps);
                    if (textListStyle.lvl3pPr.defaultRunProperties != null) {
                        CoreValueRegistry runProps = new CoreValueRegistry();
                        converter.convertRun(textListStyle.lvl3pPr.defaultRunProperties, runProps);
                        levelProps.set(220, new ObjectValue(runProps));
                    }
                    defaultStyles.set(807, new ObjectValue(levelProps));
                }
                if (textListStyle.lvl4pPr != null) {
                    ParagraphPropertyMap levelProps = new ParagraphPropertyMap();
                    converter.convertParagraph(textListStyle.lvl4pPr, levelProps);
                    if (textListStyle.lvl4pPr.defaultRunProperties != null) {
                        CoreValueRegistry runProps = new CoreValueRegistry();
                        converter.convertRun(textListStyle.lvl4pPr.defaultRunProperties, runProps);
                        levelProps.set(220, new ObjectValue(runProps));
                    }
                    defaultStyles.set(808, new ObjectValue(levelProps));
                }
                if (textListStyle.lvl5pPr != null) {
                    ParagraphPropertyMap levelProps = new ParagraphPropertyMap();
                    converter.convertParagraph(textListStyle.lvl5pPr, levelProps);
                    if (textListStyle.lvl5pPr.defaultRunProperties != null) {
                        CoreValueRegistry runProps = new CoreValueRegistry();
                        converter.convertRun(textListStyle.lvl5pPr.defaultRunProperties, runProps);
                        levelProps.set(220, new ObjectValue(runProps));
                    }
                    defaultStyles.set(809, new ObjectValue(levelProps));
                }
                if (textListStyle.lvl6pPr != null) {
                    ParagraphPropertyMap levelProps = new ParagraphPropertyMap();
                    converter.convertParagraph(textListStyle.lvl6pPr, levelProps);
                    if (textListStyle.lvl6pPr.defaultRunProperties != null) {
                        CoreValueRegistry runProps = new CoreValueRegistry();
                        converter.convertRun(textListStyle.lvl6pPr.defaultRunProperties, runProps);
                        levelProps.set(220, new ObjectValue(runProps));
                    }
                    defaultStyles.set(810, new ObjectValue(levelProps));
                }
                if (textListStyle.lvl7pPr != null) {
                    ParagraphPropertyMap levelProps = new ParagraphPropertyMap();
                    converter.convertParagraph(textListStyle.lvl7pPr, levelProps);
                    if (textListStyle.lvl7pPr.defaultRunProperties != null) {
                        CoreValueRegistry runProps = new CoreValueRegistry();
                        converter.convertRun(textListStyle.lvl7pPr.defaultRunProperties, runProps);
                        levelProps.set(220, new ObjectValue(runProps));
                    }
                    defaultStyles.set(811, new ObjectValue(levelProps));
                }
                if (textListStyle.lvl8pPr != null) {
                    ParagraphPropertyMap levelProps = new ParagraphPropertyMap();
                    converter.convertParagraph(textListStyle.lvl8pPr, levelProps);
                    if (textListStyle.lvl8pPr.defaultRunProperties != null) {
                        CoreValueRegistry runProps = new CoreValueRegistry();
                        converter.convertRun(textListStyle.lvl8pPr.defaultRunProperties, runProps);
                        levelProps.set(220, new ObjectValue(runProps));
                    }
                    defaultStyles.set(812, new ObjectValue(levelProps));
                }
                // Level 9 is the last slot and lands on 813. The registry of all levels is stored
                // under 2229 only when the presentation has a default text style.
                if (textListStyle.lvl9pPr != null) {
                    ParagraphPropertyMap levelProps = new ParagraphPropertyMap();
                    converter.convertParagraph(textListStyle.lvl9pPr, levelProps);
                    if (textListStyle.lvl9pPr.defaultRunProperties != null) {
                        CoreValueRegistry runProps = new CoreValueRegistry();
                        converter.convertRun(textListStyle.lvl9pPr.defaultRunProperties, runProps);
                        levelProps.set(220, new ObjectValue(runProps));
                    }
                    defaultStyles.set(813, new ObjectValue(levelProps));
                }
                content.set(2229, new ObjectValue(defaultStyles));
            }
        }
        // Presentation properties are optional. When the part is missing or was not found in the
        // relationships, keys 2221 to 2226 stay unset.
        if (store.entities.containsKey(presPropsPath)) {
            PresentationProperties presentationProperties = (PresentationProperties) ((ArchiveEntity) store.entities.get(presPropsPath)).data.root;
            // For HTML publish, web and print settings only their presence is recorded, as the
            // EMPTY marker value. None of their contents are copied.
            if (presentationProperties.htmlPublishProperties != null) {
                content.set(2221, PropertyValue.EMPTY);
            }
            if (presentationProperties.webProperties != null) {
                content.set(2222, PropertyValue.EMPTY);
            }
            if (presentationProperties.printProperties != null) {
                content.set(2223, PropertyValue.EMPTY);
            }
            // Only one show mode is stored, chosen in the order Present, Browse, Kiosk. If the
            // show properties hold none of the three, 2224 stays unset, although the pen colour
            // can still be recorded.
            if (presentationProperties.showProperties != null) {
                if (presentationProperties.showProperties.presentOptions != null) {
                    content.set(2224, new EnumValue(SlideShowMode.Present));
                } else if (presentationProperties.showProperties.browseOptions != null) {
                    content.set(2224, new EnumValue(SlideShowMode.Browse));
                } else if (presentationProperties.showProperties.kioskOptions != null) {
                    content.set(2224, new EnumValue(SlideShowMode.Kiosk));
                }
                if (presentationProperties.showProperties.penColor != null) {
                    content.set(2226, DocUtils.toColorValue(presentationProperties.showProperties.penColor));
                }
            }
            // The recently-used colours are gathered by colour kind, not by document order. All
            // scRGB entries come first, then sRGB, HSL, system, scheme and preset. A file listing
            // an sRGB colour before an scRGB one therefore yields a list that starts with the
            // scRGB colour.
            if (presentationProperties.colorMru != null) {
                ColorMRU colorMRU = presentationProperties.colorMru;
                ArrayList colors = new ArrayList();
                List<ScRgbColor> scRgbColors = colorMRU.scRgbColors;
                if (!scRgbColors.isEmpty()) {
                    for (ScRgbColor scRgbColor : scRgbColors) {
                        colors.add(ColorValue.fromRgbPercent(scRgbColor.red, scRgbColor.green, scRgbColor.blue));
                    }
                }
                List<SRgbColor> srgbColors = colorMRU.srgbColors;
                if (!srgbColors.isEmpty()) {
                    for (SRgbColor sRgbColor : srgbColors) {
                        // sRGB values are hex text parsed in base 16 into one packed integer. For
                        // example "FF0000" gives 16711680, which fromRgb receives as a single
                        // value.
                        colors.add(ColorValue.fromRgb(Integer.valueOf(new String(sRgbColor.value), 16).intValue()));
                    }
                }
                List<HslColor> hslColors = colorMRU.hslColors;
                if (!hslColors.isEmpty()) {
                    for (HslColor hslColor : hslColors) {
                        colors.add(ColorValue.fromHsl(hslColor.hue, hslColor.sat, hslColor.lum));
                    }
                }
                List<SystemColor> systemColors = colorMRU.sysColors;
                if (!systemColors.isEmpty()) {
                    for (SystemColor systemColor : systemColors) {
                        // System and scheme colours are both stored as slot references through
                        // parseThemeColorSlot, not as resolved RGB values. Preset colours below
                        // are parsed as named colours instead.
                        colors.add(new ColorValue2(AttributeParsers.parseThemeColorSlot(systemColor.value)));
                    }
                }
                List<app.drawingml.parser.SchemeColor> schemeColors = colorMRU.schemeColors;
                if (!schemeColors.isEmpty()) {
                    for (app.drawingml.parser.SchemeColor schemeColor : schemeColors) {
                        colors.add(new ColorValue2(AttributeParsers.parseThemeColorSlot(schemeColor.value)));
                    }
                }
                List<PresetColor> presetColors = colorMRU.presetColors;
                if (!presetColors.isEmpty()) {
                    for (PresetColor presetColor : presetColors) {
                        colors.add(new AttrRefValue(AttributeParsers.parseNamedColor(presetColor.value)));
                    }
                }
                content.set(2225, new ValueList(colors));
            }
        }
        // View properties are read only when the relationship was found and the part exists. The
        // last view is stored as an enum only when present, and the comment flag is copied in
        // either case.
        if (viewPropsPath != null && store.entities.containsKey(viewPropsPath)) {
            ViewProperties viewProperties = (ViewProperties) ((ArchiveEntity) store.entities.get(viewPropsPath)).data.root;
            if (viewProperties.lastView != null) {
                content.set(2228, new EnumValue(AttributeParsers.parseViewType(viewProperties.lastView)));
            }
            content.set(2211, BooleanValue.of(viewProperties.showComments));
        }
        // The presentation-wide ContentBody is handed to the registry in one call, before any
        // image, slide, layout or master is registered.
        slideRegistry.replaceNotes(content);
        // Each key whose entity is a FileEntity becomes an ImagePart with a fresh id from the
        // IMAGE generator, whether or not any slide refers to it. The path-to-id mapping is kept
        // in partIds so later fills can resolve image references by part path. The order of ids
        // follows the iteration order of the store's key set.
        for (EntityPath entityPath : (Set<EntityPath>) store.entities.keySet()) {
            if (store.getEntity(entityPath) instanceof FileEntity) {
                File file = ((FileEntity) store.getEntity(entityPath)).file;
                ImagePart imagePart = new ImagePart(slideRegistry.presentation, file, DocUtils.fileHash(file));
                SequenceId imageId = slideRegistry.presentation.idGenerators.lookup(Document2.IMAGE).next();
                this.partIds.put(entityPath, imageId);
                slideRegistry.registerSource(imageId, imagePart);
            }
        }
        // Slides are processed strictly in slide-id-list order, and each one is added to the
        // registry before the next begins.
        for (SlideIdListEntry entry : items) {
            int slideId = (int) entry.id;
            String relationshipId = entry.relationshipId;
            // 1-based position of the slide in the slide id list
            int slideNumber = 1;
            // The number comes from scanning the list from the start to the first entry with the
            // same relationship id. For entries rIdA, rIdB, rIdC, the scan for rIdC increments
            // twice and gives 3. Two entries sharing a relationship id would both get the first
            // one's position.
            Iterator it2 = items.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                } else if (relationshipId.equals(((SlideIdListEntry) it2.next()).relationshipId)) {
                    break;
                } else {
                    slideNumber++;
                }
            }
            // The slide's relationship id is resolved through the presentation relationships, and
            // the target is taken relative to the presentation part's folder.
            String slideTarget = findRelTarget(presentationRels, relationshipId);
            EntityPath slidePath = new EntityPath(presentationPath.path, slideTarget);
            // checkCancelled runs once per slide, before that slide's parts are read.
            checkCancelled();
            // The slide's relationships part is found by building the _rels path from the slide
            // path. It is needed both to find the layout and to resolve images inside the slide.
            EntityPath slideRelsPath = new EntityPath(slidePath.path, Helpers.appendWithSuffix(slidePath, new StringBuilder("_rels/"), ".rels"));
            ArchiveEntity slideRels = (ArchiveEntity) store.entities.get(slideRelsPath);
            Iterator<RelationshipElement> it3 = ((RelationshipsElement) slideRels.data.root).relationships.iterator();
            SequenceId layoutId;
            // Only the first slideLayout relationship counts. When there is none, layoutId stays
            // null and the SlidePage is built without a layout.
            while (true) {
                if (!it3.hasNext()) {
                    layoutId = null;
                    break;
                }
                RelationshipElement next = it3.next();
                if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout".equals(next.type)) {
                    EntityPath layoutPath = new EntityPath(slidePath.path, next.target);
                    // writeSlideLayout has to run before the map lookup on the next line. It is
                    // what puts the layout, and through it the master, into the layouts and
                    // masters maps.
                    writeSlideLayout(store, layoutPath, slideRegistry);
                    layoutId = (SequenceId) this.layouts.get(layoutPath);
                    break;
                }
            }
            // The job carries the slide id, its 1-based number, the part path, its relationships
            // and the shared image-id map. These are the state that shape, fill and background
            // conversion read.
            StyleJob job = new StyleJob(slideId, slideNumber, slideRegistry.presentation, SlidePage.class, slidePath.getName(), slidePath, slideRels, this.partIds);
            if (store.entities.containsKey(slidePath)) {
                Slide slide = (Slide) ((ArchiveEntity) store.entities.get(slidePath)).data.root;
                // The three slide flags are stored on the job under its own field names:
                // showMasterAnimations in locked, visible in dirty, and showMasterShapes in
                // enabled. Only enabled is read back below.
                job.locked = slide.showMasterAnimations;
                job.dirty = slide.visible;
                job.enabled = slide.showMasterShapes;
                CommonSlideData commonSlideData = slide.commonData;
                String name = commonSlideData.name;
                Background background = commonSlideData.background;
                // A background is either explicit properties, which are converted to a fill now
                // and keep their shadeToTitle flag, or a style reference whose idx is kept in an
                // ElementRef for later resolution. If it is neither, the job's fill becomes null.
                if (background != null) {
                    FormatHolder holder;
                    if (background.backgroundProperties != null) {
                        ValueBase fill = new FillConverter(job.partPath, job.relationships, job.mediaIds).toFill(commonSlideData.background.backgroundProperties);
                        holder = new FormatHolder(job.document, commonSlideData.background.backgroundProperties.shadeToTitle);
                        holder.setFormat(fill);
                    } else if (background.backgroundStyleRef != null) {
                        holder = new FormatHolder(job.document, false);
                        StyleMatrixReference styleRef = commonSlideData.background.backgroundStyleRef;
                        int index = (int) styleRef.idx;
                        holder.format = new ElementRef(job, index, styleRef);
                    } else {
                        holder = null;
                    }
                    job.fill = holder;
                }
                // The shape tree is converted only when the slide part exists. Otherwise job.props
                // keeps whatever the StyleJob constructor set.
                job.props = job.convertProps(commonSlideData.shapeTree);
            }
            // The page links to its layout by id only. The master is reached through the layout,
            // which writeSlideLayout registered with its own master id.
            SlidePage slidePage = new SlidePage(slideRegistry.presentation, job.props, layoutId, null);
            slidePage.fromMaster = job.enabled;
            // The slide page's theme is replaced only when a background was converted. Otherwise
            // the page keeps the value set by its constructor.
            if (job.fill != null) {
                slidePage.theme = job.fill;
            }
            // The colour-map override is applied to the scheme of the page already built, so it
            // has to come after the SlidePage constructor. Without an override, the page keeps the
            // scheme it was created with.
            ColorScheme colorMap = slidePage.getColorScheme();
            if (store.entities.containsKey(slidePath)) {
                ColorMappingOverride colorMappingOverride = ((Slide) ((ArchiveEntity) store.entities.get(slidePath)).data.root).colorMapOverride;
                if (colorMappingOverride != null) {
                    ConversionJob.applyMapping(colorMap, colorMappingOverride);
                }
            }
            slideRegistry.addSlide(slidePage);
        }
    }

    /**
     * Builds and registers the layout at layoutPath, together with its master and that master's
     * theme when the master is new, then records the layout id in layouts. A layout already in the
     * map is skipped, so many slides sharing a layout cost one conversion. It depends on execute
     * having filled partIds and tableStylesPart first.
     */
    public final void writeSlideLayout(EntityStore store, EntityPath layoutPath, SlideRegistry slideRegistry) {
        checkCancelled();
        // The whole body is guarded by this check. A second call for the same layout only runs
        // checkCancelled and leaves the registry untouched.
        if (!this.layouts.containsKey(layoutPath)) {
            EntityPath layoutRelsPath = new EntityPath(layoutPath.path, Helpers.appendWithSuffix(layoutPath, new StringBuilder("_rels/"), ".rels"));
            ArchiveEntity layoutRels = (ArchiveEntity) store.entities.get(layoutRelsPath);
            Iterator<RelationshipElement> it = ((RelationshipsElement) layoutRels.data.root).relationships.iterator();
            SequenceId masterId;
            // Only the first slideMaster relationship of the layout is used. If there is none,
            // masterId stays null.
            while (true) {
                if (!it.hasNext()) {
                    masterId = null;
                    break;
                }
                RelationshipElement next = it.next();
                if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster".equals(next.type)) {
                    EntityPath masterPath = new EntityPath(layoutPath.path, next.target);
                    checkCancelled();
                    // A master id is drawn from the MASTER generator each time a master
                    // relationship is reached. It is stored only when the master path is new.
                    SequenceId newMasterId = slideRegistry.presentation.idGenerators.lookup(Document2.MASTER).next();
                    if (!this.masters.containsKey(masterPath)) {
                        // The id is recorded before the master is converted, so the masterId
                        // lookup after this block finds it whether the master was just built or
                        // met earlier.
                        this.masters.put(masterPath, newMasterId);
                        EntityPath masterRelsPath = new EntityPath(masterPath.path, Helpers.appendWithSuffix(masterPath, new StringBuilder("_rels/"), ".rels"));
                        ArchiveEntity masterRels = (ArchiveEntity) store.entities.get(masterRelsPath);
                        Iterator<RelationshipElement> it2 = ((RelationshipsElement) masterRels.data.root).relationships.iterator();
                        EntityPath themePath;
                        // The theme is the first theme relationship of the master, resolved
                        // against the master part's folder.
                        while (true) {
                            if (!it2.hasNext()) {
                                themePath = null;
                                break;
                            }
                            RelationshipElement next2 = it2.next();
                            if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme".equals(next2.type)) {
                                themePath = new EntityPath(masterPath.path, next2.target);
                                break;
                            }
                        }
                        checkCancelled();
                        EntityPath themeRelsPath = new EntityPath(themePath.path, Helpers.appendWithSuffix(themePath, new StringBuilder("_rels/"), ".rels"));
                        DocumentContext themeContext;
                        // Image references inside the theme resolve through the theme's own
                        // relationships when that part exists. Otherwise a context with only the
                        // presentation is used.
                        if (store.entities.containsKey(themeRelsPath)) {
                            themeContext = new DocumentContext(slideRegistry.presentation, (ArchiveEntity) store.entities.get(themeRelsPath), themePath, this.partIds);
                        } else {
                            themeContext = new DocumentContext(slideRegistry.presentation);
                        }
                        // A pattern fill without a preset name falls back to Pct5.
                        PatternType defaultPattern = PatternType.Pct5;
                        ThemeBuilder themeBuilder = new ThemeBuilder();
                        // Theme content is read only when the theme part exists. Otherwise the
                        // builder stays empty and buildPage receives no colours, fonts or styles.
                        if (store.entities.containsKey(themePath)) {
                            BaseStyles baseStyles = ((OfficeStyleSheet) ((ArchiveEntity) store.entities.get(themePath)).data.root).themeElements;
                            app.drawingml.parser.ColorScheme colorScheme = baseStyles.colorScheme;
                            // All twelve scheme slots are filled from the theme's colour scheme:
                            // two darks, two lights, six accents and both hyperlink colours.
                            themeBuilder.setColor(SchemeColor.Dark1, DocUtils.toColorValue(colorScheme.dark1));
                            themeBuilder.setColor(SchemeColor.Dark2, DocUtils.toColorValue(colorScheme.dark2));
                            themeBuilder.setColor(SchemeColor.Light1, DocUtils.toColorValue(colorScheme.light1));
                            themeBuilder.setColor(SchemeColor.Light2, DocUtils.toColorValue(colorScheme.light2));
                            themeBuilder.setColor(SchemeColor.Accent1, DocUtils.toColorValue(colorScheme.accent1));
                            themeBuilder.setColor(SchemeColor.Accent2, DocUtils.toColorValue(colorScheme.accent2));
                            themeBuilder.setColor(SchemeColor.Accent3, DocUtils.toColorValue(colorScheme.accent3));
                            themeBuilder.setColor(SchemeColor.Accent4, DocUtils.toColorValue(colorScheme.accent4));
                            themeBuilder.setColor(SchemeColor.Accent5, DocUtils.toColorValue(colorScheme.accent5));
                            themeBuilder.setColor(SchemeColor.Accent6, DocUtils.toColorValue(colorScheme.accent6));
                            themeBuilder.setColor(SchemeColor.Hyperlink, DocUtils.toColorValue(colorScheme.hyperlink));
                            themeBuilder.setColor(SchemeColor.HyperlinkFollowed, DocUtils.toColorValue(colorScheme.followedHyperlink));
                            FontSchemeParser fontScheme = baseStyles.fontScheme;
                            FontCollectionParser majorFont = fontScheme.majorFont;
                            FontCollectionParser minorFont = fontScheme.minorFont;
                            // Major theme fonts go into colorMapping and minor fonts into
                            // schemeMapping, both keyed by "latin", "ea" and "cs". Supplemental
                            // fonts are then added keyed by their script name. A script name that
                            // equals an earlier key replaces that entry, and later duplicates win.
                            themeBuilder.colorMapping.put("latin", majorFont.latin.typeface);
                            themeBuilder.colorMapping.put("ea", majorFont.eastAsian.typeface);
                            themeBuilder.colorMapping.put("cs", majorFont.complexScript.typeface);
                            themeBuilder.schemeMapping.put("latin", minorFont.latin.typeface);
                            themeBuilder.schemeMapping.put("ea", minorFont.eastAsian.typeface);
                            themeBuilder.schemeMapping.put("cs", minorFont.complexScript.typeface);
                            if (!majorFont.fonts.isEmpty()) {
                                for (SupplementalFont supplementalFont : majorFont.fonts) {
                                    themeBuilder.colorMapping.put(supplementalFont.script, supplementalFont.typeface);
                                }
                            }
                            if (!minorFont.fonts.isEmpty()) {
                                for (SupplementalFont supplementalFont : minorFont.fonts) {
                                    themeBuilder.schemeMapping.put(supplementalFont.script, supplementalFont.typeface);
                                }
                            }
                            StyleMatrix formatScheme = baseStyles.formatScheme;
                            // The theme's fill styles are converted in source order into
                            // lineStyles. Position matters because a style reference's idx selects
                            // an entry by index. A gradient with neither a linear nor a path shade
                            // adds a null entry, which keeps later positions in place.
                            for (XmlNode node : (List<XmlNode>) formatScheme.fillStyleList.fills) {
                                if (node instanceof NoFillProperties) {
                                    themeBuilder.lineStyles.add(EmptyElement.INSTANCE);
                                } else if (node instanceof SolidColorFillProperties) {
                                    ColorValue color = DocUtils.solidFillColor((SolidColorFillProperties) node);
                                    themeBuilder.lineStyles.add(new ColorWrapper(color));
                                } else if (node instanceof GradientFillHandler) {
                                    GradientFillHandler gradientFillProperties = (GradientFillHandler) node;
                                    ValueBase gradientFill;
                                    // A linear shade takes priority. A path gradient is used only
                                    // when no linear shade is set.
                                    if (gradientFillProperties.linearShade != null) {
                                        gradientFill = FillConverter.linearGradient(gradientFillProperties);
                                    } else {
                                        gradientFill = gradientFillProperties.path != null ? FillConverter.pathGradient(gradientFillProperties) : null;
                                    }
                                    themeBuilder.lineStyles.add(gradientFill);
                                } else if (node instanceof BlipFillProperties) {
                                    BlipFillProperties blipFill = (BlipFillProperties) node;
                                    Blip blip = blipFill.blip;
                                    // An image fill is added only when it has a blip element. A
                                    // blip fill without one adds nothing, so any entries after it
                                    // sit one position lower than in the source list.
                                    if (blip != null) {
                                        String embedRelId = blip.embedRelId;
                                        // The embed id is looked up in the theme relationships,
                                        // and the target is resolved against the theme part's
                                        // folder. The image id then comes from the context's cache
                                        // for that path.
                                        String target = embedRelId != null ? findRelTarget(themeContext.entity, embedRelId) : null;
                                        EntityPath imagePath = new EntityPath(themeContext.path.path, target);
                                        SequenceId imageId = (SequenceId) themeContext.cache.get(imagePath);
                                        RelativeRectParser sourceRect = blipFill.sourceRect;
                                        // The source crop and the stretch fill rectangle each
                                        // become a Bound in left, top, right, bottom order, or
                                        // null when the element is absent.
                                        Bound sourceBound = sourceRect != null ? new Bound(sourceRect.left, sourceRect.top, sourceRect.right, sourceRect.bottom) : null;
                                        StretchInfo stretch = blipFill.stretch;
                                        RelativeRectParser fillRect = stretch != null ? stretch.fillRect : null;
                                        themeBuilder.lineStyles.add(new RangeValue(imageId, sourceBound, fillRect != null ? new Bound(fillRect.left, fillRect.top, fillRect.right, fillRect.bottom) : null));
                                    }
                                } else if (node instanceof PatternFillProperties) {
                                    PatternFillProperties patternFill = (PatternFillProperties) node;
                                    PatternType pattern = patternFill.prst != null ? AttributeParsers.parsePatternFill(patternFill.prst) : defaultPattern;
                                    ColorValue foregroundColor = DocUtils.toColorValue(patternFill.fgColor);
                                    ColorValue backgroundColor = DocUtils.toColorValue(patternFill.bgColor);
                                    // Note the argument order: the background colour is passed
                                    // before the foreground colour.
                                    themeBuilder.lineStyles.add(new ColorRange(pattern, backgroundColor, foregroundColor));
                                } else if (node instanceof GroupFillProperties) {
                                    // A group fill is stored as the shared placeholder. Any node
                                    // of another type adds nothing to the list.
                                    themeBuilder.lineStyles.add(PlaceholderElement.INSTANCE);
                                }
                            }
                            // Each theme line style is converted by LineStyleConverter and kept in
                            // source order in fillStyles.
                            for (LineProperties lineProperties : (List<LineProperties>) formatScheme.lineStyleList.lineStyles) {
                                themeBuilder.fillStyles.add(LineStyleConverter.convertProperties(lineProperties));
                            }
                            // Effect styles are not converted. One EmptyValue per source
                            // entry goes into bgFillStyles, so that list has as many entries as
                            // the source list.
                            for (Object effect : formatScheme.effectStyleList.effectStyles) {
                                themeBuilder.bgFillStyles.add(new EmptyValue());
                            }
                            // Background fill styles go into effectStyles using the same
                            // conversions and the same rules as the first fill list. These include
                            // the null entry for a gradient with no shade and the skipped entry
                            // for a blip fill with no blip.
                            for (XmlNode node : (List<XmlNode>) formatScheme.bgFillStyleList.fills) {
                                if (node instanceof NoFillProperties) {
                                    themeBuilder.effectStyles.add(EmptyElement.INSTANCE);
                                } else if (node instanceof SolidColorFillProperties) {
                                    ColorValue color = DocUtils.solidFillColor((SolidColorFillProperties) node);
                                    themeBuilder.effectStyles.add(new ColorWrapper(color));
                                } else if (node instanceof GradientFillHandler) {
                                    GradientFillHandler gradientFillProperties = (GradientFillHandler) node;
                                    ValueBase gradientFill;
                                    if (gradientFillProperties.linearShade != null) {
                                        gradientFill = FillConverter.linearGradient(gradientFillProperties);
                                    } else {
                                        gradientFill = gradientFillProperties.path != null ? FillConverter.pathGradient(gradientFillProperties) : null;
                                    }
                                    themeBuilder.effectStyles.add(gradientFill);
                                } else if (node instanceof BlipFillProperties) {
                                    BlipFillProperties blipFill = (BlipFillProperties) node;
                                    Blip blip = blipFill.blip;
                                    if (blip != null) {
                                        String embedRelId = blip.embedRelId;
                                        String target = embedRelId != null ? findRelTarget(themeContext.entity, embedRelId) : null;
                                        EntityPath imagePath = new EntityPath(themeContext.path.path, target);
                                        SequenceId imageId = (SequenceId) themeContext.cache.get(imagePath);
                                        RelativeRectParser sourceRect = blipFill.sourceRect;
                                        Bound sourceBound = sourceRect != null ? new Bound(sourceRect.left, sourceRect.top, sourceRect.right, sourceRect.bottom) : null;
                                        StretchInfo stretch = blipFill.stretch;
                                        RelativeRectParser fillRect = stretch != null ? stretch.fillRect : null;
                                        themeBuilder.effectStyles.add(new RangeValue(imageId, sourceBound, fillRect != null ? new Bound(fillRect.left, fillRect.top, fillRect.right, fillRect.bottom) : null));
                                    }
                                } else if (node instanceof PatternFillProperties) {
                                    PatternFillProperties patternFill = (PatternFillProperties) node;
                                    PatternType pattern = patternFill.prst != null ? AttributeParsers.parsePatternFill(patternFill.prst) : defaultPattern;
                                    ColorValue foregroundColor = DocUtils.toColorValue(patternFill.fgColor);
                                    ColorValue backgroundColor = DocUtils.toColorValue(patternFill.bgColor);
                                    themeBuilder.effectStyles.add(new ColorRange(pattern, backgroundColor, foregroundColor));
                                } else if (node instanceof GroupFillProperties) {
                                    themeBuilder.effectStyles.add(PlaceholderElement.INSTANCE);
                                }
                            }
                        }
                        // The theme model is built only after every list and mapping has been
                        // filled, using the context chosen above.
                        DocumentModel themeModel = themeBuilder.buildPage(themeContext.context);
                        // The master job gets the shared image-id map and the master's
                        // relationships, so master shapes and backgrounds resolve images the same
                        // way slides do.
                        BordersJob masterJob = new BordersJob(slideRegistry.presentation, masterPath, masterRels, this.partIds, MasterSlide.class, masterPath.getName());
                        if (store.entities.containsKey(masterPath)) {
                            SlideMaster slideMaster = (SlideMaster) ((ArchiveEntity) store.entities.get(masterPath)).data.root;
                            // The master's preserve flag is kept in enabled. Its background
                            // follows the same two forms as the slide: converted properties, or a
                            // deferred style reference.
                            masterJob.enabled = slideMaster.preserve;
                            CommonSlideData commonSlideData = slideMaster.commonSlideData;
                            String name = commonSlideData.name;
                            Background background = commonSlideData.background;
                            if (background != null) {
                                FormatHolder holder;
                                if (background.backgroundProperties != null) {
                                    ValueBase fill = new FillConverter(masterJob.partPath, masterJob.relationships, masterJob.mediaIds).toFill(commonSlideData.background.backgroundProperties);
                                    holder = new FormatHolder(masterJob.document, commonSlideData.background.backgroundProperties.shadeToTitle);
                                    holder.setFormat(fill);
                                } else if (background.backgroundStyleRef != null) {
                                    holder = new FormatHolder(masterJob.document, false);
                                    StyleMatrixReference styleRef = commonSlideData.background.backgroundStyleRef;
                                    int index = (int) styleRef.idx;
                                    holder.format = new ElementRef(masterJob, index, styleRef);
                                } else {
                                    holder = null;
                                }
                                masterJob.fill = holder;
                            }
                            masterJob.props = masterJob.convertProps(commonSlideData.shapeTree);
                            SlideMasterTextStyles textStyles = slideMaster.textStyles;
                            // Title, body and other text styles each get a fresh TypeRegistry
                            // filled by applyBorders, held in topBorder, bottomBorder and
                            // innerBorder respectively. A style that is absent leaves its field
                            // null.
                            if (textStyles != null) {
                                if (textStyles.titleStyle != null) {
                                    masterJob.topBorder = new TypeRegistry();
                                    masterJob.applyBorders(masterJob.topBorder, textStyles.titleStyle);
                                }
                                if (textStyles.bodyStyle != null) {
                                    masterJob.bottomBorder = new TypeRegistry();
                                    masterJob.applyBorders(masterJob.bottomBorder, textStyles.bodyStyle);
                                }
                                if (textStyles.otherStyle != null) {
                                    masterJob.innerBorder = new TypeRegistry();
                                    masterJob.applyBorders(masterJob.innerBorder, textStyles.otherStyle);
                                }
                            }
                        }
                        // The master combines the theme model with the converted shapes. Its theme
                        // field takes the master's background, which may be null.
                        MasterSlide master = new MasterSlide(slideRegistry.presentation, themeModel, masterJob.props);
                        master.theme = masterJob.fill;
                        // A style the master lacks keeps the empty sheet the master was made
                        // with, so the resolvers that draw text always have a sheet to read.
                        if (masterJob.topBorder != null) {
                            master.backgroundStyle = masterJob.topBorder;
                        }
                        if (masterJob.bottomBorder != null) {
                            master.textStyle = masterJob.bottomBorder;
                        }
                        if (masterJob.innerBorder != null) {
                            master.shapeStyle = masterJob.innerBorder;
                        }
                        // A colour map on the master replaces all twelve mapping slots of the
                        // scheme the MasterSlide created. Without one, those slots keep their
                        // constructor values.
                        ColorScheme masterColorMap = master.getColorScheme();
                        if (store.entities.containsKey(masterPath)) {
                            ColorMapping colorMapping = ((SlideMaster) ((ArchiveEntity) store.entities.get(masterPath)).data.root).colorMap;
                            if (colorMapping != null) {
                                masterColorMap.background1 = AttributeParsers.parseThemeColorSlot(colorMapping.bg1);
                                masterColorMap.text1 = AttributeParsers.parseThemeColorSlot(colorMapping.tx1);
                                masterColorMap.background2 = AttributeParsers.parseThemeColorSlot(colorMapping.bg2);
                                masterColorMap.text2 = AttributeParsers.parseThemeColorSlot(colorMapping.tx2);
                                masterColorMap.accent1 = AttributeParsers.parseThemeColorSlot(colorMapping.accent1);
                                masterColorMap.accent2 = AttributeParsers.parseThemeColorSlot(colorMapping.accent2);
                                masterColorMap.accent3 = AttributeParsers.parseThemeColorSlot(colorMapping.accent3);
                                masterColorMap.accent4 = AttributeParsers.parseThemeColorSlot(colorMapping.accent4);
                                masterColorMap.accent5 = AttributeParsers.parseThemeColorSlot(colorMapping.accent5);
                                masterColorMap.accent6 = AttributeParsers.parseThemeColorSlot(colorMapping.accent6);
                                masterColorMap.hyperlink = AttributeParsers.parseThemeColorSlot(colorMapping.hlink);
                                masterColorMap.hyperlinkFollowed = AttributeParsers.parseThemeColorSlot(colorMapping.folHlink);
                            }
                        }
                        // The master is registered under the id already put in masters, so
                        // masterId read below matches it.
                        slideRegistry.registerNotes(newMasterId, master);
                        // Table styles are registered once, together with the first master read
                        if (!this.extLoaded) {
                            // tableStylesPart was set by execute. When no table styles
                            // relationship existed, nothing is registered but the flag is still
                            // set below.
                            EntityPath tableStyles = this.tableStylesPart;
                            if (tableStyles != null) {
                                ElementMapper tableStyleConverter = new ElementMapper();
                                if (store.entities.containsKey(tableStyles)) {
                                    // Every table style in the part is converted to a property
                                    // registry and collected before any of them is registered.
                                    for (TableStyle tableStyle : (List<TableStyle>) ((TableStyleList) ((ArchiveEntity) store.entities.get(tableStyles)).data.root).styles) {
                                        ValueRegistry shapeProps = tableStyleConverter.toShapeProps(tableStyle);
                                        tableStyleConverter.entries.add(shapeProps);
                                    }
                                }
                                Iterator it3 = tableStyleConverter.entries.iterator();
                                while (it3.hasNext()) {
                                    ValueLookup entry = (ValueRegistry) it3.next();
                                    // Each entry is stored in the presentation's elementsByUuid
                                    // map under its GUID held at key 2401, with the presentation
                                    // lock held for each put.
                                    synchronized (slideRegistry.presentation.lock) {
                                        Document2 presentation = slideRegistry.presentation;
                                        GuidValue guid = (GuidValue) entry.get(2401);
                                        // An entry without a GUID throws and stops the conversion.
                                        // extLoaded then stays false, and entries already stored
                                        // remain in the map.
                                        if (guid == null) {
                                            throw new IllegalArgumentException("Must has uuid.");
                                        }
                                        presentation.elementsByUuid.put(guid.id, entry);
                                    }
                                }
                            }
                            this.extLoaded = true;
                        }
                    }
                    // This reads the id for either case, a master just built or one already seen.
                    // The break means later master relationships are ignored.
                    masterId = (SequenceId) this.masters.get(masterPath);
                    break;
                }
            }
            // The layout job is built after its master, because the layout id drawn at the end
            // comes from a sequence keyed by the master.
            ListJob layoutJob = new ListJob(slideRegistry.presentation, LayoutPage.class, layoutPath.getName(), layoutPath, layoutRels, this.partIds);
            if (store.entities.containsKey(layoutPath)) {
                SlideLayout slideLayout = (SlideLayout) ((ArchiveEntity) store.entities.get(layoutPath)).data.root;
                // Layout flags are kept under the job's own field names: showMasterShapes in
                // enabled, showMasterPlaceholderAnimations in hidden, preserve in linked, and
                // userDrawn in dirty.
                layoutJob.enabled = slideLayout.showMasterShapes;
                layoutJob.hidden = slideLayout.showMasterPlaceholderAnimations;
                String matchingName = slideLayout.matchingName;
                // The matching name and the parsed layout type overwrite the job's defaults only
                // when present.
                if (matchingName != null) {
                    layoutJob.name = matchingName;
                }
                String type = slideLayout.type;
                if (type != null) {
                    layoutJob.style = AttributeParsers.parseSlideLayout(type);
                }
                layoutJob.linked = slideLayout.preserve;
                layoutJob.dirty = slideLayout.userDrawn;
                CommonSlideData commonSlideData = slideLayout.commonSlideData;
                String name = commonSlideData.name;
                Background background = commonSlideData.background;
                if (background != null) {
                    // As with slides and masters, a background that has neither properties nor a
                    // style reference leaves the fill null.
                    FormatHolder holder = null;
                    if (background.backgroundProperties != null) {
                        ValueBase fill = new FillConverter(layoutJob.partPath, layoutJob.relationships, layoutJob.mediaIds).toFill(commonSlideData.background.backgroundProperties);
                        holder = new FormatHolder(layoutJob.document, commonSlideData.background.backgroundProperties.shadeToTitle);
                        holder.setFormat(fill);
                    } else if (background.backgroundStyleRef != null) {
                        holder = new FormatHolder(layoutJob.document, false);
                        StyleMatrixReference styleRef = commonSlideData.background.backgroundStyleRef;
                        int index = (int) styleRef.idx;
                        holder.format = new ElementRef(layoutJob, index, styleRef);
                    }
                    layoutJob.fill = holder;
                }
                layoutJob.props = layoutJob.convertProps(commonSlideData.shapeTree);
            }
            // The layout links to its master by id. Unlike the slide page, the layout's theme is
            // assigned even when the fill is null.
            LayoutPage layoutPage = new LayoutPage(slideRegistry.presentation, layoutJob.props, masterId);
            layoutPage.inheritsFromMaster = layoutJob.enabled;
            layoutPage.theme = layoutJob.fill;
            // Any colour-map override in the layout part is applied to the scheme of the
            // LayoutPage just built, so this comes after its constructor.
            ColorScheme colorMap = layoutPage.getColorScheme();
            if (store.entities.containsKey(layoutPath)) {
                ColorMappingOverride colorMappingOverride = ((SlideLayout) ((ArchiveEntity) store.entities.get(layoutPath)).data.root).colorMapOverride;
                if (colorMappingOverride != null) {
                    ConversionJob.applyMapping(colorMap, colorMappingOverride);
                }
            }
            // Layout ids come from a sequence looked up by the master's uniqueId, so each master
            // numbers its own layouts.
            MasterSlide master = slideRegistry.presentation.getMasterSlide(masterId);
            SequenceId layoutId = slideRegistry.presentation.idGenerators.lookup(master.uniqueId).next();
            // The layout is recorded only now, after its page is complete. The check at the top of
            // this method therefore sees only finished layouts.
            this.layouts.put(layoutPath, layoutId);
            slideRegistry.registerMaster(layoutId, layoutPage);
        }
    }
}
