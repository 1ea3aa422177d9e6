package app.render;

public class TableColumn extends ExtraStyleValues {
    /**
     * Both start at Integer.MIN_VALUE rather than 0, so an unset value differs from an explicit
     * zero.
     */
    public int minOrphans = Integer.MIN_VALUE;
    public int minWidows = Integer.MIN_VALUE;
}
