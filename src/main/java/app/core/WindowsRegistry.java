package app.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

public final class WindowsRegistry 
{
	// Windows declarations
	private static final int READ = 131097;
	private static final int SYSTEM_ROOT = 0x80000002;
	
	
    public static Preferences userRoot = Preferences.userRoot();
    public static Preferences systemRoot = Preferences.systemRoot();
    public static Class<? extends Preferences> clz = userRoot.getClass();
    public static Method openKey = null;
    public static Method closeKey = null;
    public static Method queryValue = null;
    public static Method enumValue = null;
    public static Method queryInfo = null;

    static {
        try {
            openKey = clz.getDeclaredMethod("WindowsRegOpenKey", int.class, byte[].class, int.class);
            openKey.setAccessible(true);
            closeKey = clz.getDeclaredMethod("WindowsRegCloseKey", int.class);
            closeKey.setAccessible(true);
            queryValue = clz.getDeclaredMethod("WindowsRegQueryValueEx", int.class, byte[].class);
            queryValue.setAccessible(true);
            enumValue = clz.getDeclaredMethod("WindowsRegEnumValue", int.class, int.class, int.class);
            enumValue.setAccessible(true);
            queryInfo = clz.getDeclaredMethod("WindowsRegQueryInfoKey", int.class);
            queryInfo.setAccessible(true);
            Method enumKeyEx = clz.getDeclaredMethod("WindowsRegEnumKeyEx", int.class, int.class, int.class);
            enumKeyEx.setAccessible(true);
        } catch (Exception e) {
            // ignore
        }
    }
    
    // Turn a String in a null terminated byte array
    public static byte[] toNullTerminated(String value) {
        byte[] result = new byte[value.length() + 1];
        for (int i = 0; i < value.length(); i++) {
            result[i] = (byte)value.charAt(i);
        }
        result[value.length()] =0;
        return result;
    }
    
    /**
     * Reads all values within provided key (using key name) below the system root
     * @param registryKey String that contains the key name
     * @return  Map<String, String> - Set of all registries and their
     *          corresponding values (name/values pair), or null if the key
     *          cannot be opened
     * @throws IllegalAccessException 
     * @throws InvocationTargetException 
     */
    public static Map<String, String> readValues(String registryKey) 
            throws IllegalAccessException, InvocationTargetException {

        Preferences preferences = systemRoot;
        HashMap<String, String> result = new HashMap<String, String>();

        // Open required registry key
        int[] ret = (int[]) openKey.invoke(preferences, new Integer(SYSTEM_ROOT),
                toNullTerminated(registryKey), new Integer(READ));
        if (ret[1] != 0) {
            return null; // Error.
        }
        // Get info on the "registryId" key such as number of values, length of value names etc.
        int[] info = (int[])queryInfo.invoke(preferences, new Integer(ret[0]));

        int count = info[2]; // count 
        int maxlen = info[4]; // max length of value names

        for(int index=0; index<count; index++) {
            byte[] name= (byte[])enumValue.invoke(preferences, new Integer(ret[0]),
                    new Integer(index), new Integer(maxlen + 1));

            String valueName = new String(name);

            // Opens again this key again to read its registry values
            Preferences prefs = systemRoot;
            int[] ret2 = (int[]) openKey.invoke(prefs, new Integer(SYSTEM_ROOT),
                    toNullTerminated(registryKey), new Integer(READ));

            String value = null;
            if (ret2[1] == 0) {
                byte[] val= (byte[])queryValue.invoke(prefs, new Integer(ret2[0]), toNullTerminated(valueName));
                closeKey.invoke(prefs, new Integer(ret2[0]));
                if (val != null) {
                    // we can't directly use val.toString().. 
                    value = new String(val).trim();
                }
            }


            // One registry pair (name/value) has been retrieved, add it to the set.
            result.put(new String(name).trim(), value);
        }

        // Close key before return
        closeKey.invoke(preferences, new Integer(ret[0]));  // Close key

        return result;
    }
}
