package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.source.FileSource;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Stand-in for the PDF view library's PDFView, which can't be had here (not served, and its
 * renderer is native). It reads the PDF with pdfbox and lays its pages one under another, each as
 * wide as the view; a page is rendered by pdfbox when it first shows, and kept. It opens with the
 * configured page at its top. A vertical drag scrolls it between the first page's top and the last
 * page's bottom; the page holding the view's middle line is the current page, and the page-change
 * listener is called when it changes.
 */
public class PDFView extends View {

    public int currentPage;

    public int pageCount;

    // What the last load read: the file, its password, each page's width in points and its
    // height over its width; the pages rendered so far.
    private FileSource source;

    private String password;

    private float[] widths, ratios;

    private Bitmap[] pages;

    private OnPageChangeListener listener;

    // The view's top, in view widths below the first page's top; the last touch's y.
    private float top, lastY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        PDDocument document = null;
        try {
            float y = -top * width;
            for (int i = 0; i < pageCount && y < getHeight(); y += ratios[i++] * width) {
                if (y + ratios[i] * width <= 0)
                    continue;
                if (pages[i] == null) {
                    if (document == null) document = source.load(password);
                    BufferedImage image = new PDFRenderer(document).renderImage(i, width / widths[i]);
                    int w = image.getWidth(), h = image.getHeight();
                    pages[i] = Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
                }
                canvas.drawBitmap(pages[i], null, new RectF(0, y, width, y + ratios[i] * width), null);
            }
        } catch (IOException ex) {
            Log.e("PDFView", "Cannot render " + source.file, ex);
        } finally {
            if (document != null) try { document.close(); } catch (IOException ignored) { }
        }
    }

    /** A vertical drag scrolls the pages; the current page follows the view's middle line. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageCount == 0)
            return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float end = 0;
            for (float ratio : ratios) end += ratio;
            float screens = (float) getHeight() / getWidth();
            top = Math.max(0, Math.min(top + (lastY - event.getY()) / getWidth(), end - screens));
            int page = 0;
            for (float bottom = ratios[0]; page < pageCount - 1 && bottom <= top + screens / 2; bottom += ratios[++page]);
            if (page != currentPage) {
                currentPage = page;
                if (listener != null) listener.onPageChanged(page, pageCount);
            }
            invalidate();
        }
        lastY = event.getY();
        return true;
    }

    /**
     * The options of one load, made as pdfView.new Configurator(source, password); load() loads.
     */
    public class Configurator {

        private final FileSource source;

        private final String password;

        // Display options the screens set; kept, this view having one way to show pages. m is one
        // more whose meaning the use does not show.
        public boolean enableSwipe, enableDoubletap, swipeHorizontal, m;

        // Called with the page count once the document is read.
        public OnLoadCompleteListener onLoadCompleteListener;

        // Called with the current page and the page count when the page changes.
        public OnPageChangeListener onPageChangeListener;

        // The zero-based page shown first.
        public int defaultPage;

        public Configurator(FileSource source, String password) {
            this.source = source;
            this.password = password;
        }

        /**
         * Reads the document's page sizes on the calling thread and hands them to the view and the
         * listeners on the main thread, as a view that loads in the background does. A file pdfbox
         * can't read leaves the view empty.
         */
        public void load() {
            final float[] widths, ratios;
            try (PDDocument document = source.load(password)) {
                widths = new float[document.getNumberOfPages()];
                ratios = new float[widths.length];
                for (int i = 0; i < widths.length; i++) {
                    PDPage page = document.getPage(i);
                    boolean turned = page.getRotation() % 180 != 0;
                    widths[i] = turned ? page.getCropBox().getHeight() : page.getCropBox().getWidth();
                    ratios[i] = (turned ? page.getCropBox().getWidth() : page.getCropBox().getHeight()) / widths[i];
                }
            } catch (IOException ex) {
                Log.e("PDFView", "Cannot read " + source.file, ex);
                return;
            }
            final int pages = widths.length;
            final int page = Math.max(0, Math.min(defaultPage, pages - 1));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    PDFView.this.source = source;
                    PDFView.this.password = password;
                    PDFView.this.widths = widths;
                    PDFView.this.ratios = ratios;
                    PDFView.this.pages = new Bitmap[pages];
                    listener = onPageChangeListener;
                    top = 0;
                    for (int i = 0; i < page; i++) top += ratios[i];
                    pageCount = pages;
                    currentPage = page;
                    invalidate();
                    if (onLoadCompleteListener != null) onLoadCompleteListener.loadComplete(pages);
                    if (onPageChangeListener != null) onPageChangeListener.onPageChanged(page, pages);
                }
            });
        }
    }
}
