/*
 * Holds document metadata strings, three date fields and a collection of custom properties. The
 * constructor points creationDate, modifiedDate and defaultStyle at the same
 * CalendarSource.MIN_VALUE instance, so all three start out equal until one is reassigned.
 */
package app.core;

/**
 * Define document information.
 *
 */
public final class DocumentInfo {
    public String title;
    public String author;
    public CalendarSource creationDate;
    public CalendarSource modifiedDate;
    public String company;
    public String subject;
    public String keywords;
    public String comments;
    public String lastSavedBy;
    public String manager;
    public String category;
    public CalendarSource defaultStyle;
    public String creator;
    public String producer;
    public OrderedCollection customProperties;

    public DocumentInfo() {
        this.defaultStyle = CalendarSource.MIN_VALUE;
        this.creationDate = this.defaultStyle;
        this.modifiedDate = this.defaultStyle;
        this.customProperties = new OrderedCollection(false);
    }

}
