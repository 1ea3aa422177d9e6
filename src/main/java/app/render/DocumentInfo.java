package app.render;

import app.core.CalendarSource;

/**
 * The built-in properties of a document (title, author, statistics and the like), each kept as a
 * DocProperty under its standard name. A property that was never set reads as its empty value.
 */
public final class DocumentInfo extends AttributeMap2 {
    /** The hyperlinks that the _PID_HLINKS property stores, kept as read. */
    public NameTable hyperlinks;

    @Override
    public final AttributeMap2 createEmpty() {
        return new DocumentInfo();
    }

    /**
     * The property of that name, added with its empty value when absent.
     */
    public final DocProperty get(String name) {
        return getOrPutAttribute(name, emptyValue(name));
    }

    /**
     * Dates start at CalendarSource.MIN_VALUE, counts at 0, TitlesOfParts and HeadingPairs as empty
     * arrays, and everything else as empty text.
     */
    public static Object emptyValue(String name) {
        switch (name) {
            case "CreateTime":
            case "LastSavedTime":
            case "LastPrinted":
                return CalendarSource.MIN_VALUE;
            case "RevisionNumber":
            case "TotalEditingTime":
            case "Pages":
            case "Words":
            case "Characters":
            case "CharactersWithSpaces":
            case "Lines":
            case "Paragraphs":
            case "Security":
            case "Version":
                return 0;
            case "TitlesOfParts":
                return new String[0];
            case "HeadingPairs":
                return new Object[0];
            default:
                return "";
        }
    }

    public final String getText(String name) {
        Object value = get(name).value;
        return value instanceof String ? (String) value : value.toString();
    }

    public final void setText(String name, String value) {
        get(name).setValue(value == null ? "" : value);
    }

    public final int getInt(String name) {
        Object value = get(name).value;
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public final void setInt(String name, int value) {
        get(name).setValue(value);
    }

    public final CalendarSource getDate(String name) {
        Object value = get(name).value;
        return value instanceof CalendarSource ? (CalendarSource) value : CalendarSource.MIN_VALUE;
    }

    public final void setDate(String name, CalendarSource value) {
        get(name).setValue(value == null ? CalendarSource.MIN_VALUE : value);
    }

    public final String getTitle() { return getText("Title"); }
    public final void setTitle(String value) { setText("Title", value); }
    public final String getSubject() { return getText("Subject"); }
    public final void setSubject(String value) { setText("Subject", value); }
    public final String getAuthor() { return getText("Author"); }
    public final void setAuthor(String value) { setText("Author", value); }
    public final String getKeywords() { return getText("Keywords"); }
    public final void setKeywords(String value) { setText("Keywords", value); }
    public final String getComments() { return getText("Comments"); }
    public final void setComments(String value) { setText("Comments", value); }
    public final String getCategory() { return getText("Category"); }
    public final void setCategory(String value) { setText("Category", value); }
    public final String getManager() { return getText("Manager"); }
    public final void setManager(String value) { setText("Manager", value); }
    public final String getCompany() { return getText("Company"); }
    public final void setCompany(String value) { setText("Company", value); }
    public final String getLastSavedBy() { return getText("LastSavedBy"); }
    public final void setLastSavedBy(String value) { setText("LastSavedBy", value); }
    public final String getHyperlinkBase() { return getText("HyperlinkBase"); }
    public final void setHyperlinkBase(String value) { setText("HyperlinkBase", value); }
    public final String getTemplate() { return getText("Template"); }
    public final void setTemplate(String value) { setText("Template", value); }
    public final String getNameOfApplication() { return getText("NameOfApplication"); }
    public final void setNameOfApplication(String value) { setText("NameOfApplication", value); }
    public final int getRevisionNumber() { return getInt("RevisionNumber"); }
    public final void setRevisionNumber(int value) { setInt("RevisionNumber", value); }
    /** The version of the application that last saved the document. */
    public final void setVersion(int value) { setInt("Version", value); }
    /** Minutes of editing. */
    public final int getTotalTime() { return getInt("TotalEditingTime"); }
    public final void setTotalTime(int value) { setInt("TotalEditingTime", value); }
    public final int getPages() { return getInt("Pages"); }
    public final void setPages(int value) { setInt("Pages", value); }
    /** Records the page count of a fresh layout in the built-in statistics. */
    public final void updateStatistics(int pages) { setPages(pages); }
    public final int getWords() { return getInt("Words"); }
    public final void setWords(int value) { setInt("Words", value); }
    public final int getCharacters() { return getInt("Characters"); }
    public final void setCharacters(int value) { setInt("Characters", value); }
    public final int getCharactersWithSpaces() { return getInt("CharactersWithSpaces"); }
    public final void setCharactersWithSpaces(int value) { setInt("CharactersWithSpaces", value); }
    public final int getLines() { return getInt("Lines"); }
    public final void setLines(int value) { setInt("Lines", value); }
    public final int getParagraphs() { return getInt("Paragraphs"); }
    public final void setParagraphs(int value) { setInt("Paragraphs", value); }
    public final CalendarSource getCreatedTime() { return getDate("CreateTime"); }
    public final void setCreatedTime(CalendarSource value) { setDate("CreateTime", value); }
    public final CalendarSource getLastSavedTime() { return getDate("LastSavedTime"); }
    public final void setLastSavedTime(CalendarSource value) { setDate("LastSavedTime", value); }
    public final CalendarSource getLastPrinted() { return getDate("LastPrinted"); }
    public final void setLastPrinted(CalendarSource value) { setDate("LastPrinted", value); }

    // The values of the info fields, under the names those fields read them by: LASTSAVEDBY,
    // CREATEDATE, SAVEDATE, PRINTDATE, REVNUM and EDITTIME.
    public final String getLabel() { return getLastSavedBy(); }
    public final CalendarSource getValue() { return getCreatedTime(); }
    public final CalendarSource getProperties() { return getLastSavedTime(); }
    public final CalendarSource getTimestamp() { return getLastPrinted(); }
    public final int getSummary() { return getRevisionNumber(); }
    public final int getDefaultValue() { return getTotalTime(); }
    // The values a PDF export copies into its document info: the creating application
    // (/Creator, xmp:CreatorTool) and the last-printed date that the export info carries.
    public final String getCreator() { return getNameOfApplication(); }
    public final CalendarSource getDefaultStyle() { return getLastPrinted(); }

    /** The name of the first heading of the parts list, or null when the list is empty. */
    public final String getHeadingPairs() {
        Object value = get("HeadingPairs").value;
        return value instanceof Object[] && ((Object[]) value).length > 0 ? String.valueOf(((Object[]) value)[0]) : null;
    }

    public final String[] getTitlesOfParts() {
        Object value = get("TitlesOfParts").value;
        return value instanceof String[] ? (String[]) value : new String[0];
    }
}
