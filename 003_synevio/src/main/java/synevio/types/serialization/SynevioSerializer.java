/*
 * Provides the base for JSON serializers of one Java type each, and a shared static registry of
 * them. The static block first sets up logging. It then fills a class-keyed map with exact-type
 * serializers (arrays, primitives and their wrappers, strings, fonts, colors, trade and bar
 * arrays) and an ordered list of general-purpose serializers. Subclasses supply getSerializerType,
 * toJson and fromJson, and use the helpers here to build instances reflectively, check argument
 * types, find the type arguments of an implemented interface and start a JSON object tagged with a
 * type name. Both collections exist before any registration because the class initializer runs
 * before any static method can be called.
 */
package synevio.types.serialization;

import synevio.clients.BaseClient;
import synevio.types.Utils;
import synevio.types.quotes.HistoryBarArraySerializer;
import synevio.types.quotes.TradeArraySerializer;
import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonObject;
import synevio.types.serialization.gson.JsonPrimitive;

import java.lang.reflect.Constructor;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.math.BigDecimal;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class SynevioSerializer<T> {

	/**
	 * Table of message fragments read by index, for error texts and debug log pieces; index 20
	 * also serves as the class-name key. Each use joins a fragment with class or type names.
	 */
	private static final String[] JSON_CLASS_ERROR = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", ""
	};

	/** The key under which createJsonObjectFromClass writes the class name. */
	public static final String CLASS_NAME_KEY = JSON_CLASS_ERROR[20];

	/**
	 * When true, getParamsForInterfaces logs every step of its search at info level; each log call
	 * is guarded, so no strings are built while it is false.
	 */
	public static boolean debug = false;

	public static int flag = 0;

	public static Logger logger;

	static {
		Utils.initLogging("");
		// The logger is fetched by BaseClient's name, so messages from logError and logInfo appear
		// under that logger rather than one named after this class.
		logger = LogManager.getLogger(BaseClient.class.getName());
		// Both collections must exist before the registration calls below, which write into them.
		mClassSerializers = new HashMap<Class, SynevioSerializer>();
		mInterfaceSerializers = new LinkedList<SynevioSerializer>();
		// register the default serialzer 
		setClassSerializer(new SynevioSerializerArray(Object[].class));
		setClassSerializer(new SynevioSerializerArray(int[].class));
		setClassSerializer(new SynevioSerializerArray(Integer[].class));
		setClassSerializer(new SynevioSerializerArray(short[].class));
		setClassSerializer(new SynevioSerializerArray(Short[].class));
		setClassSerializer(new SynevioSerializerArray(double[].class));
		setClassSerializer(new SynevioSerializerArray(Double[].class));
		setClassSerializer(new SynevioSerializerArray(float[].class));
		setClassSerializer(new SynevioSerializerArray(Float[].class));
		setClassSerializer(new SynevioSerializerArray(long[].class));
		setClassSerializer(new SynevioSerializerArray(Long[].class));
		setClassSerializer(new SynevioSerializerArray(byte[].class));
		setClassSerializer(new SynevioSerializerArray(Byte[].class));
		setClassSerializer(new SynevioSerializerArray(char[].class));
		setClassSerializer(new SynevioSerializerArray(Character[].class));
		setClassSerializer(new SynevioSerializerArray(String[].class));
		setClassSerializer(new SynevioSerializerArray(BigDecimal[].class));
		setClassSerializer(new SynevioSerializer_boolean());
		setClassSerializer(new SynevioSerializer_byte());
		setClassSerializer(new SynevioSerializer_char());
		setClassSerializer(new SynevioSerializer_double());
		setClassSerializer(new SynevioSerializer_float());
		setClassSerializer(new SynevioSerializer_int());
		setClassSerializer(new SynevioSerializer_long());
		setClassSerializer(new SynevioSerializer_short());
		setClassSerializer(new SynevioSerializerBigDecimal());
		setClassSerializer(new SynevioSerializerBoolean());
		setClassSerializer(new SynevioSerializerByte());
		setClassSerializer(new SynevioSerializerCharacter());
		setClassSerializer(new SynevioSerializerDouble());
		setClassSerializer(new SynevioSerializerFloat());
		setClassSerializer(new SynevioSerializerInteger());
		setClassSerializer(new SynevioSerializerLong());
		setClassSerializer(new SynevioSerializerObject());
		setClassSerializer(new SynevioSerializerShort());
		setClassSerializer(new SynevioSerializerString());
		setClassSerializer(new SynevioSerializerColor());
		setClassSerializer(new SynevioSerializerFont());
		// The map holds one serializer per key, so if two of these reported the same type, the
		// later one here would replace the earlier.
		setClassSerializer(new TradeArraySerializer());
		setClassSerializer(new HistoryBarArraySerializer());


		// Each interface registration inserts at the head, so the list ends up reversed: the last
		// one registered here comes first and the default one comes last.
		setInterfaceSerializer(new SynevioSerializerDefault());
		setInterfaceSerializer(new SynevioSerializerArray());
		setInterfaceSerializer(new SynevioSerializerEnum());
		setInterfaceSerializer(new SynevioSerializerCollection());
		setInterfaceSerializer(new SynevioSerializerMap());
		setInterfaceSerializer(new SynevioSerializerEnumSet());
	}

	/**
	 * Exact-type lookup table keyed by getSerializerType(); it is public and mutable, so callers
	 * can add or replace entries directly.
	 */
	public static HashMap<Class, SynevioSerializer> mClassSerializers;
	public static List<SynevioSerializer> mInterfaceSerializers;

	/**
	 * Registers a serializer against the class it serializes
	 *
	 * @param serializerToUse
	 */
	public static <Z> void setClassSerializer(SynevioSerializer<Z> serializerToUse) {
		// The key is whatever the serializer reports as its type, and put replaces any entry
		// already under that class, so a later registration overrides a default.
		Class type = serializerToUse.getSerializerType();
		mClassSerializers.put(type, serializerToUse);
	}

	public static <Z> void setInterfaceSerializer(SynevioSerializer<Z> serializerToUse) {
		// Inserting at index 0 puts the newest registration first, so a scan from the head meets
		// it before older ones; duplicates are kept.
		mInterfaceSerializers.add(0, serializerToUse);
	}

	public static <Z> Z checkClass(Object obj, Class<Z> typeToCheck) {
		// Null passes through as null for any requested type, with no check.
		if (obj == null) {
			return null;
		}
		// Example: checkClass("x", Integer.class) throws a JSONException naming Integer and
		// String.
		if (!(typeToCheck.isInstance(obj))) {
			throw new JSONException(JSON_CLASS_ERROR[18] + typeToCheck.getName() + JSON_CLASS_ERROR[19] + obj.getClass().getName());
		}
		return (Z) obj;
	}

	public static void checkIsArray(Object obj) {
		// obj must be non-null; a null reaches getClass and throws NullPointerException instead of
		// JSONException.
		if (!(obj.getClass().isArray())) {
			throw new JSONException(JSON_CLASS_ERROR[24] + obj.getClass().getName());
		}
	}

	protected Object instantiate(Class clazz) {
		try {
			// Looks for a no-argument constructor of any visibility declared on clazz itself;
			// inherited constructors are not found here.
			Constructor cons = clazz.getDeclaredConstructor();
			// Access is forced open for every class except Class itself, so private no-argument
			// constructors can be used.
			if (!clazz.equals(Class.class)) {
				cons.setAccessible(true);
			}
			return cons.newInstance();
		} catch (InstantiationException ex) {
			// Each of the three reflective failures is wrapped in a JSONException carrying the
			// class name and the original cause.
			throw new JSONException(JSON_CLASS_ERROR[21] + clazz.getName(), ex);
		} catch (IllegalAccessException ex) {
			throw new JSONException(JSON_CLASS_ERROR[21] + clazz.getName(), ex);
		} catch (InvocationTargetException ex) {
			throw new JSONException(JSON_CLASS_ERROR[21] + clazz.getName(), ex);
		} catch (NoSuchMethodException ex) {
			// No declared default constructor, so try Class.newInstance() instead.
			try {
				// Reached only when clazz declares no no-argument constructor; any failure of this
				// second attempt is wrapped with the class name.
				return clazz.newInstance();
			} catch (Exception ex2) {
				throw new JSONException(clazz.getName() + JSON_CLASS_ERROR[23], ex2);
			}
		}
	}

	protected Object instantiateWithComparator(Class clazz, Comparator comparator) {
		Object res = null;
		try {
			// Needs a constructor whose single parameter is declared exactly as Comparator, as
			// TreeMap(Comparator) has; getDeclaredConstructor matches parameter types exactly.
			Constructor cons = clazz.getDeclaredConstructor(java.util.Comparator.class);
			try {
				cons.setAccessible(true);
				// A null comparator is passed straight through, but the error paths call
				// comparator.getClass(), so a failure with a null comparator throws
				// NullPointerException instead.
				res = cons.newInstance(comparator);
			} catch (InstantiationException ex) {
				throw new JSONException(JSON_CLASS_ERROR[21] + clazz.getName() + "" + comparator.getClass().getSimpleName() + "", ex);
			} catch (IllegalAccessException ex) {
				throw new JSONException(JSON_CLASS_ERROR[21] + clazz.getName() + "" + comparator.getClass().getSimpleName() + "", ex);
			} catch (InvocationTargetException ex) {
				throw new JSONException(JSON_CLASS_ERROR[21] + clazz.getName() + "" + comparator.getClass().getSimpleName() + "", ex);
			}
		} catch (NoSuchMethodException ex) {
			// When no such constructor exists, the JSONException names both the class and the
			// comparator's type.
			throw new JSONException(JSON_CLASS_ERROR[22] + (clazz.getName() + "") + comparator.getClass().getSimpleName() + "", ex);
		}

		return res;
	}

	/**
	 * Looks up the type arguments with which typeToTest implements
	 * interfaceType, searching its interfaces recursively
	 *
	 * @param typeToTest
	 * @param interfaceType
	 * @return the type arguments, or null if none were found
	 */
	public static Class[] getParamsForInterfaces(Type typeToTest, Class interfaceType) {
		Class clazzToCheck;
		if (debug) logInfo(JSON_CLASS_ERROR[5] + interfaceType.getName() + JSON_CLASS_ERROR[13] + typeToTest.toString());

		// determine the Class item to manage
		if (typeToTest instanceof Class) {
			clazzToCheck = (Class) typeToTest;
		} else if (typeToTest instanceof ParameterizedType) {
			if (debug) logInfo(typeToTest.toString() + JSON_CLASS_ERROR[11] + ((ParameterizedType) typeToTest).getRawType());
			clazzToCheck = (Class) ((ParameterizedType) typeToTest).getRawType();
		} else {
			// not sure about GenericArrayType right now
			if (debug) logInfo(typeToTest.toString() + JSON_CLASS_ERROR[12]);
			// Generic arrays, type variables and wildcards end the search at once with null.
			return null;
		}

		// Only the directly declared interfaces are scanned, in declaration order, descending
		// depth-first through each one's super-interfaces; superclasses are not searched. Example:
		// for class Foo implements Comparable<Foo>, asking for Comparable takes the parameterized
		// branch and returns [Foo.class].
		Type[] genericInterfaces = clazzToCheck.getGenericInterfaces();
		for (Type type : genericInterfaces) {
			if (debug) logInfo(JSON_CLASS_ERROR[16] + type.toString() + JSON_CLASS_ERROR[13] + clazzToCheck.getName());

			if (type instanceof Class) {
				Class clazz = ((Class) type);
				if (debug) logInfo(type.toString() + JSON_CLASS_ERROR[6] + clazz.getSimpleName());
				if (clazz.equals(interfaceType)) {
					if (debug) logInfo(clazz.getSimpleName() + JSON_CLASS_ERROR[1] + interfaceType.getName());
					TypeVariable[] parameters = clazz.getTypeParameters();
					if (debug) logInfo(clazz.getSimpleName() + JSON_CLASS_ERROR[2]);
					for (TypeVariable item : parameters) {
						if (debug) logInfo(JSON_CLASS_ERROR[14] + item);
					}
					if (parameters.length == 0) {
						if (debug) logInfo(JSON_CLASS_ERROR[0]);
						return null;
					} else {
						if (debug) logInfo(JSON_CLASS_ERROR[4]);
						return convertTypesToClasses(parameters);
					}
				} else {
					// descend deeper into the tree
					Class[] classes = getParamsForInterfaces(clazz, interfaceType);
					// A match further down ends the whole search; null lets the loop go on to the
					// next interface.
					if (classes != null) {
						if (debug) logInfo(JSON_CLASS_ERROR[4]);
						return convertTypesToClasses(classes);
					}
				}
			} else if (type instanceof GenericArrayType) {
				// Generic array entries are only logged, and the loop moves on.
				if (debug) logInfo(type.toString() + JSON_CLASS_ERROR[3]);
			} else if (type instanceof ParameterizedType) {
				ParameterizedType realObject = ((ParameterizedType) type);
				if (debug) logInfo(type.toString() + JSON_CLASS_ERROR[17] + realObject.getRawType());
				// if this is what we expect!
				if (realObject.getRawType().equals(interfaceType)) {
					if (debug) logInfo(realObject.toString() + JSON_CLASS_ERROR[1] + interfaceType.getName());
					// Every argument must be a plain Class for convertTypesToClasses; Map<String,
					// List<Integer>> has a parameterized second argument, and its cast would throw
					// ClassCastException.
					Type[] types = realObject.getActualTypeArguments();
					if (debug) logInfo(realObject.toString() + JSON_CLASS_ERROR[10]);
					for (Type type1 : types) {
						if (debug) logInfo(JSON_CLASS_ERROR[14] + type1);
					}
					if (types.length == 0) {
						if (debug) logInfo(JSON_CLASS_ERROR[0]);
						return null;
					} else {
						if (debug) logInfo(JSON_CLASS_ERROR[4]);
						return convertTypesToClasses(types);
					}
				} else {
					// descend deeper into the tree
					if (debug) logInfo(JSON_CLASS_ERROR[15] + ((Class) realObject.getRawType()).getSimpleName() + JSON_CLASS_ERROR[9] + interfaceType.getSimpleName());
					// The parameterized interface itself is passed, so the recursive call takes
					// its raw type and scans that interface's super-interfaces.
					Class[] classes = getParamsForInterfaces(realObject, interfaceType);
					if (classes != null) {
						if (debug) logInfo(JSON_CLASS_ERROR[4]);
						return convertTypesToClasses(classes);
					}
				}
			} else {
				if (debug) logInfo(type + JSON_CLASS_ERROR[8]);
				// Any other kind of Type stops the search with null, even if later interfaces
				// could match.
				return null;
			}
		}

		if (debug) logInfo(JSON_CLASS_ERROR[7] + interfaceType.getName() + JSON_CLASS_ERROR[13] + typeToTest);
		return null;
	}

	public static Class[] convertTypesToClasses(Type[] types) {
		Class[] res = new Class[types.length];
		for (int i = 0; i < types.length; i++) {
			// Each element must already be a Class, or the cast throws ClassCastException; an
			// empty input gives an empty array.
			res[i] = (Class) types[i];
		}
		return res;
	}

	public JsonObject createJsonObjectFromClass(SynevioArchiverToJson archiverToJson, Object value, String typeNameToAdd) {
		JsonObject res = new JsonObject();
		// The type name is stored under the class-name key before addRecursiveId receives the
		// object, so whatever that call adds goes into an object already tagged.
		res.add(JSON_CLASS_ERROR[20], new JsonPrimitive(typeNameToAdd));
		archiverToJson.addRecursiveId(value, res);
		return res;
	}

	public JsonObject createJsonObjectFromClass(SynevioArchiverToJson archiverToJson, Object value, JsonPrimitive typeNameToAdd) {
		JsonObject res = new JsonObject();
		// Same steps as the String overload, but takes a ready-made primitive as the type name.
		res.add(JSON_CLASS_ERROR[20], typeNameToAdd);
		archiverToJson.addRecursiveId(value, res);
		return res;
	}

	public abstract Class<T> getSerializerType();

	/**
	 * Subclasses will over-ride in this way
	 *
	 * @param classToUse
	 * @param typeToUse
	 */
	public boolean isSerializerForType(Type classToUse, Class<?> typeToUse) {
		// By default a serializer matches only when typeToUse equals its own type exactly;
		// classToUse is ignored, and subclasses do not match.
		return getSerializerType().equals(typeToUse);
	}

	public SynevioSerializer makeSerializerForType(Type classToUse, Class<?> typeToUse) {
		// By default the same instance is returned, so one serializer object serves every type it
		// matches.
		return this;
	}

	public abstract JsonElement toJson(SynevioArchiverToJson archiver, T object) throws JSONException;

	/**
	 * @param archiverFromJson
	 * @param jsonObject
	 * @param template an existing value passed in alongside the json
	 */
	public abstract T fromJson(SynevioArchiverFromJson archiverFromJson, JsonElement jsonObject, T template) throws JSONException;

	public static void logError(String message) {
		// Both log helpers write through the shared logger set in the static block.
		logger.error(message);
	}

	public static void logInfo(String message) {
		logger.info(message);
	}
}
