package app.core;

/**
 * A source of random bytes built on a digest, as CounterStream; SecureRandomBytes draws from one.
 */
public interface RandomSource {
}
