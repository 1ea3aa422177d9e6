/*
 * Loads a binary PPT file. extract parses the package file with Apache POI's HSLFSlideShow, wraps
 * the result in a SlideShowPart and stores it as a RootEntity, and does nothing if the store or
 * the package is null. reset clears static state in Strings and DocUtils, and createConverter
 * returns a DocumentJob.
 */
package app.document.extract;

import app.OoxmlPackage;
import app.render.DocUtils;
import document.render.DocumentJob;
import document.render.DocumentTask;
import doc.model.impl.SlideShowPart;
import doc.util.Strings;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class PptExtractor extends Extractor {
    @Override
    public final void extract(EntityStore entityStore, OoxmlPackage ooxmlPackage) {
        HashMap hashMap = new HashMap();
        ArrayList arrayList = new ArrayList();
        if ((entityStore == null || ooxmlPackage == null) ? false : true) {
            // The whole slide show is read with HSLF and stored as the document container.
            RootEntity root = new RootEntity();
            // This resolves to "/DocumentContainer"; the store refuses a second entity at that
            // path, so extracting twice into one store throws.
            root.path = new EntityPath("/", "DocumentContainer");
            // The stream is closed once parsing ends. An IOException from opening, reading or
            // closing becomes an IllegalStateException that names the file.
            try (InputStream in = new FileInputStream(ooxmlPackage.file)) {
                root.container = new SlideShowPart(new HSLFSlideShow(in));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + ooxmlPackage.file, e);
            }
            entityStore.addEntity(root);
        }
    }

    @Override
    public final void reset() {
        Strings.EMPTY = "";
        DocUtils.documentCache = null;
        DocUtils.styleCache = null;
        DocUtils.imageCache = null;
        System.gc();
    }

    @Override
    public final DocumentTask createConverter() {
        return new DocumentJob();
    }
}
