package app.render;

/**
 * Settles a section's properties once all of its binary modifiers have been read.
 */
public final class PageSettingsHelper {
    /**
     * Column widths (2380) are read one modifier per column and count only for columns of
     * unequal width: with evenly spaced columns (2360) or a single column the list is dropped,
     * and otherwise entries past the column count (2350) are cut off.
     */
    public static void finish(PageSettings settings) {
        Object value = settings.getOwn(2380);
        if (!(value instanceof DataSeries)) {
            return;
        }
        DataSeries columns = (DataSeries) value;
        int count = ((Integer) settings.getOrDefault(2350)).intValue();
        boolean evenlySpaced = ((Boolean) settings.getOrDefault(2360)).booleanValue();
        if (evenlySpaced || count <= 1) {
            settings.remove(2380);
            return;
        }
        while (columns.count() > count) {
            columns.points.remove(columns.points.size() - 1);
        }
    }

    private PageSettingsHelper() {
    }
}
