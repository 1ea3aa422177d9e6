/*
 * Resolves a reference to the content of the package part stored under the reference's base URI.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.PackageBase;

public final class ResultAdapter implements Resolver {
   public PackageBase source;

   @Override
   public final ByteBuffer2 resolve(SignedReference reference) {
      return this.source.partStore.get(reference.getBaseUri()).getContent();
   }

   public ResultAdapter(PackageBase component) {
      this.source = component;
   }
}
