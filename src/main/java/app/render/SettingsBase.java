package app.render;

/**
 * The base of the options that TableSettings (save format 40) holds; all of them come from
 * BaseOption.
 */
public abstract class SettingsBase extends BaseOption {
}
