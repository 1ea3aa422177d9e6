package app.render;

/**
 * The words that start the balloons shown in the margin for tracked changes and comments.
 */
public final class RevisionLabels {
    public static String insertLabel() {
        return "Inserted";
    }

    public static String deleteLabel() {
        return "Deleted";
    }

    /**
     * Starts a comment's balloon, before the author's initials and the comment number.
     */
    public static String changeLabel() {
        return "Commented";
    }
}
