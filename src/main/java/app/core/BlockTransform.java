/*
 * Contract for a block transform: init sets the direction and parameters, then processBytes turns
 * byte ranges into new arrays.
 */
package app.core;

public interface BlockTransform {
    void init(boolean forEncryption, CipherParams params);
    int getBlockSize();
    byte[] processBytes(
            byte[] in,
            int inOff,
            int len)
            throws CipherException;
    int getOutputSize();
}
