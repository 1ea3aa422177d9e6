/*
 * Checks at construction that the JCE can supply a signature engine for the DSA with SHA-256
 * identifier. If AlgorithmMapper has a provider set, the check goes through that provider. On
 * failure it throws MessageFormatException carrying the algorithm name and the cause's message,
 * and the nested variant runs the same check.
 */
package app.core;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;

public class DsaSha256Algorithm extends AbstractMarker {

  public static class DsaSha256Variant extends DsaSha256Algorithm {
    public DsaSha256Variant() throws MessageFormatException {
      super();
    }
  }

  public DsaSha256Algorithm() throws MessageFormatException {
    String algorithmId = AlgorithmMapper.toJceName("http://www.w3.org/2009/xmldsig11#dsa-sha256");
    String provider = AlgorithmMapper.provider;
    try {
      if (provider == null) {
        // The returned Signature is discarded; the call only proves that the algorithm is
        // available.
        Signature.getInstance(algorithmId);
      } else
        Signature.getInstance(algorithmId, provider);
    } catch (NoSuchAlgorithmException e) {
      throw new MessageFormatException("algorithms.NoSuchAlgorithm",
              new Object[]{algorithmId, e.getLocalizedMessage()});
    } catch (NoSuchProviderException e) {
      throw new MessageFormatException("algorithms.NoSuchAlgorithm",
              new Object[]{algorithmId, e.getLocalizedMessage()});
    }
  }
}
