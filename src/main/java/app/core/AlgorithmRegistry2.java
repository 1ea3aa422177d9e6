/*
 * Keeps a process-wide map from algorithm id to loaded class. register runs
 * SecurityCheck.checkRegisterPermission first, refuses an id already present, then loads and
 * stores the class; because the map is a ConcurrentHashMap, a null id throws NullPointerException
 * at the lookup, before the try block.
 */
package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AlgorithmRegistry2 extends BaseFunction {

   public static Map<String, Class<? extends AbstractMarker>> algorithms = new ConcurrentHashMap<>();


   public static void register(String id, String className) throws MessageFormatException, RegistrationException, ClassNotFoundException {
      SecurityCheck.checkRegisterPermission();
      Class registered = algorithms.get(id);
      if(registered != null) {
         Object[] args = new Object[]{id, registered};
         throw new RegistrationException("algorithm.alreadyRegistered", args);
      }

      try {
         Class loaded = ClassLoaderUtil.loadClass2(className, AlgorithmRegistry2.class);
         algorithms.put(id, loaded);
      } catch (NullPointerException e) {
         Object[] args = new Object[]{id, e.getMessage()};
         throw new MessageFormatException(e, "algorithms.NoSuchAlgorithm", args);
      }
   }
}
