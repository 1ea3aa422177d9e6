/*
 * Derives a password key, writes a verifier record and encrypts compound-file streams in place.
 * createCipher hashes the password with a salt and caches that digest, the prefix length and the
 * block key length in fields. writeBlock reuses that cached state to rekey a cipher for each block
 * number, so createCipher, directly or through writeEncryption, must run before encryptStorage or
 * encryptStream. The branch on publicExponent picks either a 5-byte prefix with a 16-byte block
 * key or a 20-byte prefix with a 24-byte block key.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.ByteBuffer2;
import app.core.CodePageEncoding;
import app.core.CounterStream;
import app.core.DigestWrapper;
import app.core.KeyConverter;
import app.core.CompoundFile;
import app.core.SecureRandomBytes;
import app.core.StreamCipher;
import app.core.StringUtil;
import doc.util.Strings;

public final class DocumentEncryptor {
   public SecureRandomBytes random = new SecureRandomBytes(new CounterStream(KeyConverter.createHashAlgorithm(3)));
   public byte[] encrypted;
   public DigestWrapper salt;
   public int publicExponent = 65537;
   public int keyLength;
   public int headerLength;

   public final StreamCipher createCipher(String input, byte[] saltBytes) {
      CodePageEncoding encoding = CodePageEncoding.getUnicodeEncoding();
      String password = input == null?"":input;
      byte[] str = CodePageEncoding.toByteArray(encoding.getCharset().encode(password));
      // With the default value of 65537 this branch runs and mixes the password digest with the
      // salt 16 times; the other branch hashes the salt followed by the password bytes once.
      if(publicExponent == 65537) {
         this.headerLength = 5;
         this.keyLength = 16;
         this.salt = KeyConverter.createDigestWrapper(8);
         this.encrypted = Strings.computeDigest(this.salt, str, str.length);
         // 16 repetitions of the 5-byte password hash prefix followed by the 16-byte salt
         byte[] buffer = new byte[336];

         for(int i = 0; i < 16; ++i) {
            // Each 21-byte slot holds 5 prefix bytes and then 16 salt bytes, so slot i starts at i
            // * 21 and 16 slots fill exactly 336 bytes; saltBytes needs at least 16 bytes.
            System.arraycopy(this.encrypted, 0, buffer, i * 21, 5);
            System.arraycopy(saltBytes, 0, buffer, i * 21 + 5, 16);
         }

         this.encrypted = Strings.computeDigest(this.salt, buffer, 336);
      } else {
         this.headerLength = 20;
         this.keyLength = 24;
         this.salt = KeyConverter.createDigestWrapper(1);
         int length = saltBytes.length + str.length;
         byte[] buffer = new byte[length];
         System.arraycopy(saltBytes, 0, buffer, 0, saltBytes.length);
         System.arraycopy(str, 0, buffer, saltBytes.length, str.length);
         this.encrypted = Strings.computeDigest(this.salt, buffer, length);
      }

      StreamCipher cipher = new StreamCipher();
      // The returned cipher is already keyed for block 0.
      this.writeBlock(cipher, 0L);
      return cipher;
   }

   public final void writeEncryption(BigEndianWriter writer, String password) {
      StringUtil.isNotEmpty(null);
      writer.writeInt(65537);
      byte[] salt = new byte[16];
      this.random.nextBytes(salt);
      byte[] verifier = new byte[16];
      this.random.nextBytes(verifier);
      byte[] hash = new byte[16];
      StreamCipher cipher = this.createCipher(password, salt);
      byte[] verifierHash = new byte[16];
      // The same cipher processes the verifier and then its digest, with no writeBlock call in
      // between.
      cipher.process(verifier, 0, 16, verifierHash);
      byte[] verifierHashToEncrypt = Strings.computeDigest(this.salt, verifier, 16);
      cipher.process(verifierHashToEncrypt, 0, verifierHashToEncrypt.length, hash);
      // After the leading int, the record holds 16 salt bytes, 16 encrypted verifier bytes and 16
      // bytes of the encrypted verifier digest.
      writer.stream.write(salt, 0, 16);
      writer.stream.write(verifierHash, 0, 16);
      writer.stream.write(hash, 0, 16);
   }

   public final void encryptStorage(CompoundFile document, String streamName) {
      StreamCipher cipher = new StreamCipher();
      // encryptStream puts back the first 52 and 68 bytes of these streams unencrypted; the "Data"
      // stream keeps no plain header.
      this.encryptStream(cipher, document, streamName, 52);
      this.encryptStream(cipher, document, "WordDocument", 68);
      this.encryptStream(cipher, document, "Data", 0);
   }

   public final void encryptRoot(CompoundFile document, String streamName) {
      this.encryptStorage(document, streamName);
   }

   public final void encryptStream(StreamCipher cipher, CompoundFile document, String streamName, int headerSize) {
      ByteBuffer2 stream = (ByteBuffer2)document.getRootStorage().getEntry(streamName);
      if(stream != null) {
         byte[] header = new byte[headerSize];
         stream.seek(0L);
         stream.read(header, 0, headerSize);
         stream.seek(0L);
         this.writeBlock(cipher, 0L);
         byte[] buffer = new byte[16];
         long blockNumber = 0L;
         int processed = 0;

         // Example: a 1040-byte stream is handled in 65 chunks of 16 bytes; block 0 covers bytes 0
         // to 511, block 1 covers bytes 512 to 1023 and block 2 covers the last 16.
         while(processed < stream.getLength()) {
            int count = stream.read(buffer, 0, 16);
            cipher.process(buffer, 0, count, buffer);
            // Stepping back over the bytes just read makes the encrypted bytes overwrite them in
            // place.
            stream.seek(stream.getPosition() - count);
            stream.write(buffer, 0, count);
            processed += count;
            // the key is renewed every 512 bytes
            if(processed % 512 == 0) {
               ++blockNumber;
               this.writeBlock(cipher, blockNumber);
            }
         }

         stream.seek(0L);
         stream.seek(0L);
         // Writing the saved header back restores the first headerSize bytes unencrypted over
         // their encrypted form.
         stream.write(header, 0, headerSize);
      }
   }

   public final void writeBlock(StreamCipher cipher, long blockNumber) {
      // Only headerLength + 4 bytes are hashed: the cached digest prefix, then 4 bytes from the
      // block number. In the 65537 branch that is 9 bytes of a 16-byte array.
      byte[] block = new byte[this.keyLength];
      System.arraycopy(this.encrypted, 0, block, 0, this.headerLength);
      System.arraycopy(Strings.toBytes(blockNumber), 0, block, this.headerLength, 4);
      cipher.init(Strings.computeDigest(this.salt, block, this.headerLength + 4), 16);
   }
}
