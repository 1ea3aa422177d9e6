package app.core;

/**
 * What a cipher is set up with: a key, or the numbers of a public-key scheme.
 */
public interface CipherParams {
}
