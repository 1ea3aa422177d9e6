package app.drawing;

/** Command for a single path element. */
public class PathCommand {
}
