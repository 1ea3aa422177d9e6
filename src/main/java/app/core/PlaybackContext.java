package app.core;

public class PlaybackContext {
}
