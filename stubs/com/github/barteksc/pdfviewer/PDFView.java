package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import d.c.a.a.h.c_2;
import d.c.a.a.h.d_2;
import d.c.a.a.k.a_2;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.IOException;

/**
 * Stand-in for the PDF view library's PDFView, which can't be had here (not served, and its
 * renderer is native). It reads the PDF with pdfbox for its page count, starts at the configured
 * page and calls the load and page-change listeners; it draws no pages.
 */
public class PDFView extends View {

    public int currentPage;

    public int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * The options of one load, made as pdfView.new b_2(source, password); a() loads.
     */
    public class b_2 {

        private final a_2 source;

        private final String password;

        // Display options the screens set; kept, with no renderer to use them.
        public boolean c, d, i, m;

        // Called with the page count once the document is read.
        public c_2 e;

        // Called with the current page and the page count when the page changes.
        public d_2 g;

        // The zero-based page shown first.
        public int h;

        public b_2(a_2 source, String password) {
            this.source = source;
            this.password = password;
        }

        /**
         * Reads the document on the calling thread and hands the result to the listeners on the
         * main thread, as a view that loads in the background does. A file pdfbox can't read
         * leaves the view empty.
         */
        public void a() {
            final int pages;
            try (PDDocument document = source.load(password)) {
                pages = document.getNumberOfPages();
            } catch (IOException ex) {
                Log.e("PDFView", "Cannot read " + source.file, ex);
                return;
            }
            final int page = Math.max(0, Math.min(h, pages - 1));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pageCount = pages;
                    currentPage = page;
                    if (e != null) e.a(pages);
                    if (g != null) g.a(page, pages);
                }
            });
        }
    }
}
