/*
 * Converts EnumSet values to and from JSON. toJson wraps the set in a JSON object whose values
 * entry is one string built by customJsonSerializer: the enum class name, a separator, one code
 * per member, then a terminator. fromJson decodes that string with customJsonDeserializer, either
 * into a new set or into one the caller supplies. Each member is coded through whichever of
 * EnumToChar, EnumToInt or EnumToString its enum implements, falling back to its ordinal, and
 * charEncode and charDecode map small ints to single characters.
 */
package synevio.types.serialization;

import synevio.common.types.trading.a;
import synevio.types.Parsing;
import synevio.types.Utils;
import synevio.types.VarInt;
import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonObject;
import synevio.types.serialization.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.EnumSet;
import java.util.Iterator;

public class SynevioSerializerEnumSet  extends SynevioSerializer<EnumSet>   {

    public final static String enumClassNameKey = "";
    public final static String enumSetValues = "";

    /**
     * The concrete EnumSet class this instance was made for. It is null when the no-arg
     * constructor is used, and getSerializerType returns it as is.
     */
    Class mClass;
    /**
     * Class-name primitive handed to createJsonObjectFromClass. It always names EnumSet itself
     * rather than mClass, and stays null with the no-arg constructor.
     */
    JsonPrimitive mClassName;
    /**
     * Scratch buffer reused by toJson; it is reset to length zero before each use so text from an
     * earlier call is not carried over.
     */
    StringBuilder mStringBuilder = new StringBuilder(100);
    
    public SynevioSerializerEnumSet()
    {
        mClass = null;
    }

    public SynevioSerializerEnumSet(Class c)
    {
        mClass = c;
        mClassName = new JsonPrimitive(EnumSet.class.getName());
    }

    /**
     * Appends the set's encoding to sb. All members of one set share an enum class, so the same
     * branch is taken for each of them. Char and int codes take exactly one character each, while
     * string codes are each followed by a separator so they may have any length. A null set writes
     * only the separator, which the reader sees as an empty class name and turns back into null.
     */
    public static void customJsonSerializer(StringBuilder sb, EnumSet t)
    {
        if (t != null) {
            // enum class name, followed by the separator
            sb.append(Utils.getEnumClassFromEnumSet(t).getName());
            sb.append(INVALID_CHAR);

            for (Object next : t)
            {
                if (next instanceof EnumToChar)
                {
                    sb.append(((EnumToChar)next).charValue());
                } else if (next instanceof EnumToInt)
                {
                    sb.append(charEncode(((EnumToInt) next).intValue()));
                } else if (next instanceof EnumToString)
                {
                    sb.append(((EnumToString) next).stringValue());
                    sb.append(INVALID_CHAR);
                } else {
                    // Ordinal fallback through charEncode, e.g. ordinal 12 gives 'C' and ordinal
                    // 40 gives 'e'.
                    sb.append(charEncode(   ((Enum)next).ordinal()   ));
                }
            }
            
            // For string-coded enums this terminator follows the last member's own separator, so
            // the reader's final string read comes back empty and its loop stops.
            sb.append(INVALID_CHAR); // terminator
        }
        else
        {
            sb.append(INVALID_CHAR);
        }
    }
    
    // separator / terminator character of the serialized enum set
    private final static char INVALID_CHAR = '\uf6f7';

    /**
     * The same separator as a String, the delimiter form that Parsing.readString takes.
     */
    public static final String INVALID_CHAR_FROM_ENUM_STRING = String.valueOf((char)(0xf6f7));
    
    /**
     * Reads text written by customJsonSerializer from the position in intValueStartsPtr, which is
     * passed to each successive Parsing read so that each continues where the last stopped. The
     * class name comes first; an empty name means a null set was written.
     */
    public static EnumSet customJsonDeserializer(String s, VarInt intValueStartsPtr)
    {
        String enumSetClassName = Parsing.readString(s, intValueStartsPtr, INVALID_CHAR_FROM_ENUM_STRING);

        if (enumSetClassName.length() == 0)
        {
            // if we got a null;
            return null;
        }

        Class c = null;
        EnumSet set = null;
        try
        {
            // Any failure here, such as an unknown class or one that EnumSet.noneOf rejects
            // because it is not an enum, is rethrown as a JSONException naming the class.
            c = Class.forName(a.a(enumSetClassName));
            set = EnumSet.noneOf(c);
        } catch (Exception ex)
        {
            throw new JSONException(classErrorPrefix + enumSetClassName + classErrorSuffix, ex);
        }

        if (set == null)
        {
            throw new JSONException(errorMessage);
        }

        try
        {
            // Branches are tested in the same order as customJsonSerializer's instanceof checks
            // (char, int, string, then ordinal), so each code is read with the scheme that wrote
            // it.
            if (EnumToChar.class.isAssignableFrom(c))
            {
                // A sample constant is fetched only so that getValueOf can be called on it to map
                // each code back to a constant.
                EnumToChar e = (EnumToChar) Utils.getSampleEnum(c);
                while (true)
                {
                    char firstC = Parsing.readChar(s, intValueStartsPtr, INVALID_CHAR);
                    if (firstC == INVALID_CHAR) break;
                    set.add(e.getValueOf(firstC));
                }

            } else if (EnumToInt.class.isAssignableFrom(c))
            {
                EnumToInt e = (EnumToInt) Utils.getSampleEnum(c);
                while (true)
                {
                    char firstC = Parsing.readChar(s, intValueStartsPtr, INVALID_CHAR);
                    if (firstC == INVALID_CHAR) break;
                    set.add(e.getValueOf(charDecode(firstC)));
                }
            } else if (EnumToString.class.isAssignableFrom(c))
            {
                EnumToString e = (EnumToString) Utils.getSampleEnum(c);
                while (true)
                {
                    String enumToString = Parsing.readString(s, intValueStartsPtr, String.valueOf(INVALID_CHAR));
                    if (enumToString.length() == 0) break;
                    set.add(e.getValueOf(enumToString));
                }
            } else
            {
                Enum[] e = Utils.getAllEnums(c);
                while (true)
                {
                    // read in the first character
                    char firstC = Parsing.readChar(s, intValueStartsPtr, INVALID_CHAR);
                    if (firstC == INVALID_CHAR) break;       // we got to the end of the list.

                    int index = charDecode(firstC);

                    // Codes past the enum's last constant are skipped rather than failing, e.g.
                    // 'Z' decodes to 35 and adds nothing to a set of a 20-constant enum.
                    if (index >= e.length) continue;
                    set.add(e[index]);
                }
            }

            return set;
        } catch (Exception ex)
        {
            throw new JSONException(errorMessage, ex);
        }

    }

    private final static String errorMessage = "";
    private final static String classErrorPrefix = "";
    private final static String classErrorSuffix = "";

    @Override
    public Class getSerializerType()
    {
        return mClass;
    }

    @Override
    public EnumSet fromJson(SynevioArchiverFromJson synevioArchiverFromJson, JsonElement o, EnumSet enumSet) throws JSONException
    {
        // With no target set, JsonNull gives null and a JsonObject gives a freshly decoded set;
        // any other element falls through to the JSONException below.
        if (enumSet == null) {
            if (o instanceof JsonNull) return null;

            if (o instanceof JsonObject)
            {
                EnumSet newEnumSet = customJsonDeserializer(((JsonPrimitive) ((JsonObject) o).get(enumSetValues)).getAsString(), new VarInt(0));
                synevioArchiverFromJson.addForRecursive(o, newEnumSet);
                return newEnumSet;
            }
        }


        if (enumSet == null)
        {
            throw new JSONException(errorMessage);
        }

        try
        {
            // Decoding happens before clear, so a malformed string throws and leaves the caller's
            // set untouched; otherwise the set is refilled in place, not replaced.
            EnumSet newContents = customJsonDeserializer(((JsonPrimitive) ((JsonObject) o).get(enumSetValues)).getAsString(), new VarInt(0));
            enumSet.clear();
            enumSet.addAll(newContents);
            synevioArchiverFromJson.addForRecursive(o, enumSet);
            return enumSet;
        } catch (Exception ex)
        {
            throw new JSONException(errorMessage, ex);
        }
    }

    @Override
    public JsonElement toJson(SynevioArchiverToJson synevioArchiverToJson, EnumSet enumSet) throws JSONException
    {
        if (enumSet == null)
        {
            return new JsonNull();
        }

        JsonObject setObject = createJsonObjectFromClass(synevioArchiverToJson, enumSet, mClassName);

        mStringBuilder.setLength(0);
        customJsonSerializer(mStringBuilder, enumSet);

        setObject.add(enumSetValues, new JsonPrimitive(mStringBuilder.toString()));

        return setObject;
    }

    @Override
    public boolean isSerializerForType(Type type, Class c)
    {
        // Matches EnumSet and any subclass, which covers the concrete classes EnumSet instances
        // have; makeSerializerForType then builds one instance per such class.
        return EnumSet.class.isAssignableFrom(c);
    }

    @Override
    public SynevioSerializer makeSerializerForType(Type type, Class c)
    {
        return new SynevioSerializerEnumSet(c);
    }


    /**
     * Maps -1 to '-', 0 to 9 to '0' to '9', 10 to 35 to 'A' to 'Z', 36 to 61 to 'a' to 'z', and 62
     * upward to characters from 0x80 upward. For example, 65 gives 65 - 10 - 26 - 26 = 3, which
     * becomes 0x83.
     */
    public static char charEncode(int val)
    {
        assert (val >= -1);

        if (val == -1) return '-';
        if (val < 10) return (char)((0x0 + '0') + val);
        val -= 10;
        if (val < 26) return (char)((0x0 + 'A') + val);
        val -= 26;
        if (val < 26) return (char)((0x0 + 'a') + val);
        
        val -= 26;
        
        return (char)(0x80 + val);
    }

    /**
     * Inverse of charEncode: '-' and the 0x80 range are checked first, then the letter and digit
     * ranges from the top down; e.g. 'C' gives 10 + 2 = 12 and 0x83 gives 62 + 3 = 65.
     */
    public static int charDecode(char c)
    {
        if (c == '-') return -1;
        if (c >= 0x80) return 62 + (c - 0x80);

        assert (c <= 'z');
        if (c >= 'a') return 36 + (c - 'a');

        assert (c <= 'Z');
        if (c >= 'A') return 10 + (c - 'A');

        assert (c <= '9');
        return c - '0';
    }
}
