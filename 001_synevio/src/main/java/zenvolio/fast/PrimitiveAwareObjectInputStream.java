/*
 * Object input stream that fills a static map with the nine primitive and void classes when the
 * class loads. Class resolution tries the standard lookup first and, if that throws
 * ClassNotFoundException, falls back to ClassLookup.findClass. ParamsInd.sEnabled decides whether
 * a failed fallback is returned as null or rethrown.
 */
package zenvolio.fast;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;

public class PrimitiveAwareObjectInputStream extends ObjectInputStream 
{	
	private static final HashMap<String, Class<?>> primitiveTypes =
			new HashMap<String, Class<?>>(8, 1.0f);

    /**
     * No-argument constructor for subclasses, matching ObjectInputStream's protected constructor.
     */
    protected PrimitiveAwareObjectInputStream() throws IOException, SecurityException{
    }

   // XOR-encoded primitive type names, decoded once when the class is loaded
   static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		Class<?>[] types = { boolean.class, byte.class, char.class, short.class,
				int.class, long.class, float.class, double.class, void.class };
		for (int index = 0; index < encoded.length; index++) {
			char[] digest = encoded[index].toCharArray();
			for (int j = 0; j < digest.length; j++) {
				char key;
				// The key repeats every five character positions, so position 7 uses the same key
				// as position 2.
				switch (j % 5) {
				case 0:
					key = (char) 19;
					break;
				case 1:
					key = (char) 108;
					break;
				case 2:
					key = (char) 61;
					break;
				case 3:
					key = (char) 27;
					break;
				default:
					key = (char) 76;
				}
				digest[j] ^= key;
			}
			// Each decoded name is interned before it is used as a map key, and the class at the
			// same index in types becomes its value.
			primitiveTypes.put(new String(digest).intern(), types[index]);
		}
	}	
   
    public PrimitiveAwareObjectInputStream(InputStream is) throws IOException 
    {
        super(is);
    }
    
    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc)
    		throws IOException, ClassNotFoundException {
    	Class<?> c = null;
    	try {
    		c = super.resolveClass(desc);
    	} catch (ClassNotFoundException cnfe) {
			// fall back to the application's own class lookup
			c = ClassLookup.findClass(cnfe.getMessage());
			
    		// While ParamsInd.sEnabled is set, the fallback result is returned even if it is null,
    		// and the original exception is not rethrown.
    		if (ParamsInd.sEnabled) {
				return c;
			}
			// Otherwise, a fallback that finds nothing rethrows the original exception.
			if (c == null) {
				throw cnfe;
			}
		}
    	return c;
    }
}
