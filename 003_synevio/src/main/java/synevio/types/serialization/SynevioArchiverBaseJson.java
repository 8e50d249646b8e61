package synevio.types.serialization;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base for the JSON archivers: holds the class and interface serializers and the
 * bookkeeping used to archive recursive object graphs.
 */
public class SynevioArchiverBaseJson {
    
	//
	// JSON CUSTOMIZATION TOOLS
	//

	protected Map<Class,SynevioSerializer> mClassCustomizers = new LinkedHashMap<Class,SynevioSerializer>(
			SynevioSerializer.mClassSerializers);

	protected List<SynevioSerializer> mInterfaceCustomizers = new LinkedList<SynevioSerializer>(
			SynevioSerializer.mInterfaceSerializers);

	protected boolean mSupportRecursive = false;
	public static final String SynevioObjectIdKey;
	public static final String SynevioObjectRefKey;
	public static final String SynevioPreviousObjectRefClass;
	public static final String SynevioAncestorClassesKey;

    protected Map<Object, Long> mObjToId;
    protected Set<Long> mIdsActuallyReferenced;
    protected Map<Long, Object> mIdToObj;

	private static final int[] TEXT_KEY = {113, 45, 93, 13, 37};
	private static final String[] TEXTS;

	// Texts are stored XOR-encoded and decoded once at class load.
	static {
		SynevioAncestorClassesKey = decode("");
		SynevioObjectRefKey = decode("");
		SynevioPreviousObjectRefClass = decode("");
		SynevioObjectIdKey = decode("");
		TEXTS = new String[] { decode(""), decode(""), decode("") };
	}

	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ TEXT_KEY[i % TEXT_KEY.length]);
		}
		return new String(chars).intern();
	}

	SynevioArchiverBaseJson() {
	}

	//
	// CUSTOMIZATION TOOLS
	//

	/** If you want a class serializer for class Foo, you need to provide a
	 *  class serializer for exactly Foo. */
	public <Z> SynevioArchiverBaseJson setClassSerializer(final SynevioSerializer<Z> serializer) {
		mClassCustomizers.put(serializer.getSerializerType(), serializer);
		return this;
	}

	/** Interface serializers added later are tried first; a matching one builds
	 *  a serializer for the concrete type. */
	public <Z> SynevioArchiverBaseJson setInterfaceSerializer(final SynevioSerializer<Z> serializer) {
		mInterfaceCustomizers.add(0, serializer);
		return this;
	}

	//
	// GENERIC TYPE HANDLERS
	//

	/**
	 * Retrieves a serializer that can handle this type.  Serializers derived from
	 * interface serializers are cached by their type.
	 */
	public SynevioSerializer getSerializerForType(final Type type) {

		// The serializer is expected to perform a parameterized match check and then
		// make any relevant derived serializer.

		Class cls = getTargetClass(type);
		
		// Types without a class fall back to Object.
		if (cls == null) {
			cls = Object.class;
		}
		final SynevioSerializer classer = mClassCustomizers.get(cls);
		if (classer != null) {
			return classer;
		}

		SynevioSerializer derivedSerializer = null;
             	for(SynevioSerializer interfacer : mInterfaceCustomizers) {
			if (interfacer.isSerializerForType(type, cls)) {
				derivedSerializer = interfacer.makeSerializerForType(type, cls);
				break;
			}
  		}

		// Cache this
		mClassCustomizers.put(derivedSerializer.getSerializerType(), derivedSerializer);
		return derivedSerializer;
	}

	//
	// EXCEPTION HANDLERS
	//

	public JSONException cannotConvertValueToTargetType(final Object value, final Class cls) {
		return new JSONException(String.format(TEXTS[2], value.getClass().getName(), cls.getName()));
	}

	protected Class getTargetClass(final Type t) {
		if (t == null) {
			return null;
		}
		if (t instanceof Class) {
			return (Class)t;
		} else if (t instanceof ParameterizedType) {
			return (Class)((ParameterizedType)t).getRawType();
		} else if (t instanceof GenericArrayType) {
			return Array.class;
		} else if (t instanceof WildcardType) {
			return null;
		} else if (t instanceof TypeVariable) {
			return null;
		}
		throw new JSONException(TEXTS[1] + t);
	}

    /** Resolves a type to a concrete one where possible, falling back to the
	 *  second type for type variables and wildcards. */
	protected Type resolveParameterizedTypes(final Type t, final Type t2) {
		if (t instanceof Class) {
			return t;
		} else if (t instanceof ParameterizedType) {
			return t;
		} else if (t instanceof TypeVariable) {
			return t2;
		} else if (t instanceof WildcardType) {
			return t2;
		} else if (t instanceof GenericArrayType) {
			return ((GenericArrayType)t).getGenericComponentType();
		} else {
			throw new JSONException(TEXTS[0] + t + "");
		}
	}

	public void setSupportRecursive(final boolean supported) {
		mSupportRecursive = supported;
		if (mSupportRecursive) {		
		    if (mObjToId == null) {
		        mObjToId = new IdentityHashMap<Object,Long>();
		    }
		    if (mIdToObj == null) {
	            mIdToObj = new HashMap<Long,Object>();
	        }
            if (mIdsActuallyReferenced == null) {
                mIdsActuallyReferenced = new HashSet<Long>();
            }
		} else {
		    mObjToId = null;
		    mIdsActuallyReferenced = null;
		    mIdToObj = null;
		}
	}

	public void reset() {
		if (mIdToObj != null) {
			mIdToObj.clear();
		}
		if (mObjToId != null) {
			mObjToId.clear();
			mIdsActuallyReferenced.clear();
		}
	}
}
