/*
 * Builds a fixed lookup from action numbers 0 to 26 to English labels for viewer commands such as
 * zooming, page layout modes, search, full screen and help. The table is filled once in the
 * constructor and read by callers through the public labels field.
 */
package app.render;

import app.core.EncodingTable;

public class ActionLabels {

    public EncodingTable labels;

    public ActionLabels() {
        // Keys form the unbroken range 0 to 26, so a number outside it has no label here.
        labels = new EncodingTable();
        labels.put(0, "Actual size");
        labels.put(1, "Fit to height");
        labels.put(2, "Fit to width");
        labels.put(3, "Zoom out");
        labels.put(4, "Zoom in");
        labels.put(5, "Text selection mode");
        labels.put(6, "Page drag mode");
        labels.put(7, "Enable page scrolling");
        labels.put(8, "Single page view");
        labels.put(9, "Two page scrolling");
        labels.put(10, "Two page view");
        labels.put(11, "Read mode");
        labels.put(12, "Switch full screen mode");
        labels.put(13, "Search/next entry");
        labels.put(14, "Next page");
        labels.put(15, "Previous page");
        labels.put(16, "Enter search term");
        labels.put(17, "Enter value");
        labels.put(18, "Show buttons pane");
        labels.put(19, "About this application");
        labels.put(20, "Collapse Panel");
        labels.put(21, "Page preview");
        labels.put(22, "Document map");
        labels.put(23, "Show/collapse bottom pane");
        labels.put(24, "Exit read mode");
        labels.put(26, "How to use this application");
        labels.put(25, "Close help");
    }
}
