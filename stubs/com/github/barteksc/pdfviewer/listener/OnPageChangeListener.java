package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF view library's page-change listener: onPageChanged(page, pageCount),
 * page zero-based.
 */
public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
