/*
 * Block cipher contract: init sets direction and parameters, then processBlock transforms one
 * block at a time.
 */
package app.core;

public interface CipherEngine
{
    String getAlgorithmName();

    int getBlockSize();

    void init(boolean forEncryption, CipherParams params);

    int processBlock(byte[] in, int inOffset, byte[] out, int outOffset);

    void reset();
}
