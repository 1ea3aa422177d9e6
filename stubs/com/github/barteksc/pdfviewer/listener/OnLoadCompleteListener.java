package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF view library's load-complete listener: loadComplete(pages) once the
 * document is read.
 */
public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
