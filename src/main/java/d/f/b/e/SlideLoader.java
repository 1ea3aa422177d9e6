package d.f.b.e;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.OoxmlPackage;
import app.document.extract.EntityStore;
import app.document.extract.Extractor;
import app.document.extract.ExtractorRegistry;
import app.render.DocUtils;
import app.draw.shape.ScrollableTileView;
import app.draw.shape.ShapeView;
import app.draw.shape.StaticGroup;
import app.draw.shape.TiledContent;
import app.slide.LayoutPage;
import app.slide.MasterSlide;
import app.slide.Page;
import app.slide.SlidePage;
import app.slides.io.Document2;
import app.slides.io.ExtractTask;
import app.slides.io.ExtractWorker;
import app.slides.io.SlideRegistry;
import app.style.ColorValue;
import app.style.PropertyValue;
import app.style.ValueBase;
import app.text.style.GroupShape;
import app.text.style.Shape;
import app.text.measure.UnitConverter;

import com.itsrts.pptviewer.PPTViewer;

import d.f.b.e.o.tableprops.PlaceholderPropertiesGetter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the presentation of the source on a thread of its own: the extractor registered for the
 * file's extension unpacks its parts, the extractor's converter builds the slides from them, and
 * each slide becomes a view drawing its master, layout and slide layers. The views, or the
 * message of what failed, go to the viewer widget (its onSlides or onError) on the main thread,
 * once.
 */
public final class SlideLoader implements Runnable {
    public LoadRequest source;
    public PPTViewer viewer;

    public SlideLoader(LoadRequest source) {
        this.source = source;
    }

    /**
     * Starts loading; the viewer is to be set first.
     */
    public final void start() {
        new Thread(this, "SlideLoader").start();
    }

    @Override
    public final void run() {
        File file = this.source.file;
        String name = file.getName();
        Class type = (Class) ExtractorRegistry.extractors.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        if (type == null) {
            fail(this.source.messages.getErrorMessage(103));
            return;
        }
        final Document2 document = new Document2();
        try {
            Extractor extractor = (Extractor) type.newInstance();
            document.sequence = new OoxmlPackage(file, this.source.settings.tempDirectory);
            EntityStore store = new EntityStore(document);
            ExtractTask task = new ExtractTask(extractor, document, store);
            extractor.handler = task;
            // The worker reports a failure to the task rather than throwing it.
            new ExtractWorker(task, (byte) 0).run();
            if (task.error != null) {
                throw task.error;
            }
            extractor.createConverter().execute(new SlideRegistry(document), store);
        } catch (Exception e) {
            Log.e("DocViewer", "Cannot load " + file, e);
            fail(this.source.messages.getErrorMessage(102));
            return;
        }
        final List slides = new ArrayList(document.slides);
        final Context context = this.source.executor.handler.context;
        this.source.executor.execute(new Runnable() {
            @Override
            public void run() {
                List<View> views = new ArrayList<View>();
                try {
                    for (Object slide : slides) {
                        views.add(slideView(context, document, (SlidePage) slide));
                    }
                } catch (Exception e) {
                    Log.e("DocViewer", "Cannot draw " + source.file, e);
                    viewer.onError(source.messages.getErrorMessage(102));
                    return;
                }
                viewer.onSlides(views);
            }
        });
    }

    public final void fail(final String message) {
        this.source.executor.execute(new Runnable() {
            @Override
            public void run() {
                viewer.onError(message);
            }
        });
    }

    /**
     * A view of one slide: the master as the base layer, the layout above it and the slide on top,
     * over the first background the slide, its layout or its master gives.
     */
    public static View slideView(Context context, Document2 document, SlidePage slide) {
        ScrollableTileView view = new ScrollableTileView(context, null);
        UnitConverter host = view.getGraphicsContext();
        LayoutPage layout = slide.getLayoutPage();
        MasterSlide master = layout.getMasterSlide();
        List<ShapeView> placeholders = new ArrayList<ShapeView>();
        TiledContent content = new TiledContent(document, layer(host, master, master.settings, placeholders, false),
                layer(host, layout, layout.settings, placeholders, false), layer(host, slide, slide.settings, placeholders, true));
        content.background = background(new Page[] { slide, layout, master });
        content.backgroundColor = ColorValue.WHITE;
        view.setContentView(content);
        return view;
    }

    /**
     * One layer of a slide view: a static group loads no shapes of its own, so the page's shapes
     * are added to it here. A placeholder is bound to the placeholder of its type on the layers
     * below (the layout's before the master's, on one page the one of its index first), whose
     * place and text styles it inherits; the layout's and master's placeholders only lend these
     * and are not drawn.
     */
    public static StaticGroup layer(UnitConverter host, Page page, GroupShape tree, List<ShapeView> placeholders, boolean drawn) {
        StaticGroup layer = new StaticGroup(host, page, tree);
        List<ShapeView> added = new ArrayList<ShapeView>();
        for (Iterator i = tree.childIterator(); i.hasNext();) {
            Shape shape = (Shape) i.next();
            ShapeView view = DocUtils.createShape(host, page, shape, layer);
            if (!shape.hasGeometry()) {
                layer.children.add(view);
                continue;
            }
            PlaceholderPropertiesGetter placeholder = shape.createRenderable();
            ShapeView match = null;
            for (ShapeView below : placeholders) {
                PlaceholderPropertiesGetter other = below.model.createRenderable();
                if (other.getPlaceholderType() == placeholder.getPlaceholderType() && (match == null
                        || below.context != match.context || other.getSlideNumber().equals(placeholder.getSlideNumber()))) {
                    match = below;
                }
            }
            if (match != null && match.getClass() == view.getClass()) {
                view.bindTo(match);
            }
            added.add(view);
            if (drawn) {
                layer.children.add(view);
            }
        }
        placeholders.addAll(added);
        return layer;
    }

    public static ValueBase background(Page[] pages) {
        for (Page page : pages) {
            if (page.theme != null) {
                PropertyValue fill = page.theme.format.resolve(page.getRect());
                if (fill instanceof ValueBase) {
                    return (ValueBase) fill;
                }
            }
        }
        return null;
    }
}
