package app.render;

/**
 * Options handed to a ParamParser with the instruction text; an instruction is split the same way
 * whatever they hold, so they carry nothing yet.
 */
public final class CharsetProvider3 {
}
