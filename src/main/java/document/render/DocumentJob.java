package document.render;

import app.document.convert.AttributeParsers;
import app.document.convert.ConversionJob;
import app.drawing.ShapeSource;
import app.slides.io.Document2;
import app.slides.io.SlideRegistry;
import app.document.extract.EntityPath;
import app.document.extract.EntityStore;
import app.document.extract.RootEntity;
import doc.model.base.SerializablePart;
import doc.model.impl.ConcretePart;
import app.keygen.SequenceId;
import app.slide.EmptyPart;
import app.slide.ImagePart;
import app.slide.LayoutPage;
import app.slide.MasterSlide;
import app.slide.Part;
import app.slide.SlidePage;
import app.slide.ThemeBuilder;
import app.style.BooleanValue;
import app.style.ColorValue;
import app.style.ColorWrapper;
import app.style.ContentBody;
import app.style.CoreValueRegistry;
import app.style.EnumValue;
import app.style.IntPropertyValue;
import app.style.ObjectValue;
import app.style.ParagraphPropertyMap;
import app.style.ShapeDefinition;
import app.style.StringValue;
import app.style.TypeSet;
import app.text.style.DiagramShape;
import app.text.style.NestedGroupShape;
import app.text.style.NestedGroupShapeBuilder;
import app.text.style.TextStyle;
import doc.model.impl.SlideShowPart;

import org.apache.poi.hslf.usermodel.HSLFShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFTextParagraph;
import org.apache.poi.hslf.usermodel.HSLFTextRun;
import org.apache.poi.hslf.usermodel.HSLFTextShape;
import org.apache.poi.sl.draw.geom.GuideIf;
import org.apache.poi.sl.usermodel.PaintStyle;
import org.apache.poi.util.Units;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Task that builds the slides of a .ppt slide show, which PptExtractor stores as the document
 * container, and copies notes and image parts into the slide registry and its presentation. The
 * slides take the model that PresentationReader builds from a .pptx: one master and layout, and
 * per slide its shapes with position, size, geometry, solid fill and text.
 * Cancellation is checked only once, at the start of execute.
 */
public final class DocumentJob extends DocumentTask {
    public Map headers = new HashMap();
    
    public Map footers = new HashMap();
    
    public Map fonts = new HashMap();
    
    public Map themes = new HashMap();
    
    public Map numberings = new HashMap();
    
    public Map styles = new HashMap();
    
    public Map abstractNums = new HashMap();
    
    public DocumentJob() {
        super();
    }
    
    @Override
    public final void execute(SlideRegistry slide, EntityStore store) {
        // Checked before any part is written, so a job cancelled beforehand leaves the
        // presentation untouched.
        checkCancelled();
        Document2 presentation = slide.presentation;
        new HashMap();
        HashMap notesParts = new HashMap();
        EntityPath containerPath = new EntityPath("/", "DocumentContainer");
        if(store.entities.containsKey(containerPath)) {
            SerializablePart container = ((RootEntity)store.entities.get(containerPath)).container;
            if(container instanceof ConcretePart && (ConcretePart)container == null) {
                throw new NullPointerException();
            }
        }
        for(String partName : (Set<String>)notesParts.keySet()) {
            Part part = (EmptyPart)notesParts.get(partName);
            // presentation.parts is shared, so writes hold presentation.lock, the same lock
            // UuidReference takes when it reads from a Document2.
            synchronized(presentation.lock) {
                presentation.parts.put(part.name, part);
            }
        }
        
        new HashMap();
        HashMap imageParts = new HashMap();
        containerPath = new EntityPath("/", "DocumentContainer");
        if(store.entities.containsKey(containerPath)) {
            SerializablePart container = ((RootEntity)store.entities.get(containerPath)).container;
            if(container instanceof ConcretePart && (ConcretePart)container == null) {
                throw new NullPointerException();
            }
        }
        for(SequenceId id : (Set<SequenceId>)imageParts.keySet()) {
            // Images go through SlideRegistry.registerSource rather than presentation.parts, so no
            // presentation lock is taken here.
            slide.registerSource(id, (ImagePart)imageParts.get(id));
        }
        SequenceId layoutId = null;
        containerPath = new EntityPath("/", "DocumentContainer");
        if(store.entities.containsKey(containerPath)) {
            SerializablePart container = ((RootEntity)store.entities.get(containerPath)).container;
            if(container instanceof ConcretePart && (ConcretePart)container == null) {
                throw new NullPointerException();
            }
            layoutId = addMaster(slide);
        }
        ContentBody content = new ContentBody();
        containerPath = new EntityPath("/", "DocumentContainer");
        if(store.entities.containsKey(containerPath)) {
            SerializablePart container = ((RootEntity)store.entities.get(containerPath)).container;
            if(container instanceof ConcretePart && (ConcretePart)container == null) {
                throw new NullPointerException();
            }
            // The page size is given in points; the model keeps it in EMU.
            Dimension size = ((SlideShowPart)container).slideShow.getPageSize();
            content.set(2202, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, Units.toEMU(size.getWidth())));
            content.set(2203, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, Units.toEMU(size.getHeight())));
        }
        slide.replaceNotes(content);
        containerPath = new EntityPath("/", "DocumentContainer");
        if(store.entities.containsKey(containerPath)) {
            SerializablePart container = ((RootEntity)store.entities.get(containerPath)).container;
            if(container instanceof ConcretePart && (ConcretePart)container == null) {
                throw new NullPointerException();
            }
            for (HSLFSlide source : ((SlideShowPart)container).slideShow.getSlides()) {
                String label = "slide" + source.getSlideNumber();
                NestedGroupShapeBuilder tree = new NestedGroupShapeBuilder(new SequenceId(label, 0L, null), label);
                for (HSLFShape shape : source.getShapes()) {
                    // Text boxes and auto shapes; pictures, groups and tables have no shape here.
                    if (shape instanceof HSLFTextShape) {
                        tree.addShape(convertShape(presentation, label, (HSLFTextShape)shape));
                    }
                }
                slide.addSlide(new SlidePage(presentation, (NestedGroupShape)tree.build3(presentation), layoutId, null));
            }
        }
    }

    /**
     * Registers the master and the layout that every slide of a .ppt uses, neither with shapes of
     * its own, and returns the layout's id.
     */
    public static SequenceId addMaster(SlideRegistry slide) {
        Document2 presentation = slide.presentation;
        SequenceId masterId = presentation.idGenerators.lookup(Document2.MASTER).next();
        MasterSlide master = new MasterSlide(presentation, new ThemeBuilder().buildPage(presentation),
                (NestedGroupShape)new NestedGroupShapeBuilder(new SequenceId("master", 0L, null), "master").build3(presentation));
        slide.registerNotes(masterId, master);
        SequenceId layoutId = presentation.idGenerators.lookup(master.uniqueId).next();
        slide.registerMaster(layoutId, new LayoutPage(presentation,
                (NestedGroupShape)new NestedGroupShapeBuilder(new SequenceId("layout", 0L, null), "layout").build3(presentation), masterId));
        return layoutId;
    }

    /**
     * A text box or auto shape: its anchor (points, turned into EMU), rotation and flips, its
     * preset geometry with its first adjust value, its solid fill and its text.
     */
    public static DiagramShape convertShape(Document2 presentation, String label, HSLFTextShape source) {
        TextStyle builder = new TextStyle(new SequenceId(label, source.getShapeId(), null), source.getShapeName());
        Rectangle2D anchor = source.getAnchor();
        ConversionJob.setTransform(builder.properties, (int)(source.getRotation() * 60000), source.getFlipHorizontal(), source.getFlipVertical(),
                Units.toEMU(anchor.getX()), Units.toEMU(anchor.getY()), Units.toEMU(anchor.getWidth()), Units.toEMU(anchor.getHeight()));
        builder.setFlipH(source.getFlipHorizontal()).setFlipV(source.getFlipVertical());
        // HSLF gives the adjust value as a formula "val N" in the preset's units.
        Map adjust = null;
        GuideIf guide = source.getAdjustValue("adj");
        if (guide != null && guide.getFmla().startsWith("val ")) {
            adjust = new HashMap();
            adjust.put("adj", Integer.valueOf((int)Double.parseDouble(guide.getFmla().substring(4))));
        }
        // A shape type without a preset is drawn as a rectangle.
        if (source.getShapeType() != null) {
            builder.setImage(new ShapeSource(new ShapeDefinition(source.getShapeType().getOoxmlName(), adjust)));
        }
        if (source.getFillStyle().getPaint() instanceof PaintStyle.SolidPaint) {
            builder.setOutline(solidColor(source.getFillStyle().getPaint()));
        }
        DiagramShape shape = builder.build4(presentation);
        convertText(source, shape);
        return shape;
    }

    /**
     * The paragraphs of a shape into its text as ConversionJob.convertText lays them out: each
     * paragraph's runs, then a line feed carrying the last run's properties. HSLF ends a run that
     * ends a paragraph with a carriage return, which is dropped.
     */
    public static void convertText(HSLFTextShape source, DiagramShape shape) {
        int position = 0;
        for (HSLFTextParagraph paragraph : source.getTextParagraphs()) {
            List<HSLFTextRun> runs = paragraph.getTextRuns();
            for (HSLFTextRun run : runs) {
                String chars = run.getRawText().replace("\r", "");
                if (chars.length() == 0) {
                    continue;
                }
                shape.textSource.append(chars);
                position += chars.length();
                shape.runIndex.insert(runProperties(run), position - 1);
            }
            shape.textSource.append("\n");
            shape.runIndex.insert(runs.isEmpty() ? new CoreValueRegistry() : runProperties(runs.get(runs.size() - 1)), position);
            ParagraphPropertyMap paragraphProps = new ParagraphPropertyMap();
            if (paragraph.getTextAlign() != null) {
                String[] names = { "l", "ctr", "r", "just", "justLow", "dist", "thaiDist" };
                paragraphProps.set(205, new EnumValue(AttributeParsers.parseTextAlignment(names[paragraph.getTextAlign().ordinal()])));
            }
            shape.paragraphIndex.insert(paragraphProps, position);
            position++;
        }
    }

    /**
     * A run's size (in hundredths of a point), bold, italic, color and font, as HSLF resolves them
     * through the master's text styles.
     */
    public static CoreValueRegistry runProperties(HSLFTextRun run) {
        CoreValueRegistry props = new CoreValueRegistry();
        if (run.getFontSize() != null) {
            props.set(104, IntPropertyValue.of(3, (int)Math.round(run.getFontSize() * 100)));
        }
        if (run.isBold()) {
            props.set(105, BooleanValue.TRUE);
        }
        if (run.isItalic()) {
            props.set(106, BooleanValue.TRUE);
        }
        if (run.getFontColor() instanceof PaintStyle.SolidPaint) {
            props.set(107, solidColor(run.getFontColor()));
        }
        if (run.getFontFamily() != null) {
            TypeSet font = new TypeSet();
            font.set(1701, new StringValue(run.getFontFamily()));
            props.set(126, new ObjectValue(font));
        }
        return props;
    }

    public static ColorWrapper solidColor(PaintStyle paint) {
        Color color = ((PaintStyle.SolidPaint)paint).getSolidColor().getColor();
        return new ColorWrapper(ColorValue.fromRgb(color.getRGB()));
    }
}
