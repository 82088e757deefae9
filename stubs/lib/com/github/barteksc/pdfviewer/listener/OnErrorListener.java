// Stand-in for android-pdf-viewer's OnErrorListener (com.github.barteksc, not served): told when the file cannot be opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {

    void onError(Throwable t);
}
