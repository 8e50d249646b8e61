package synevio.types.serialization;

import synevio.common.types.trading.a;
import synevio.types.Parsing;
import synevio.types.Utils;
import synevio.types.serialization.gson.JsonArray;
import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonObject;
import synevio.types.serialization.gson.JsonPrimitive;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Unobfuscator {

    public static final String ObfuscationChangeLogInPath = decode("");
    public static final String ObfuscationChangeLogOutPath = decode("");
    public static ClassLoader bestClassLoader = null;

    /**
     * Assigned in the static block only after Utils.initLogging has run, so logging set up there
     * applies to this logger.
     */
    public static Logger logger;
    private static Unobfuscator instanceIn = null;
    private static Unobfuscator instanceOut = null;
    /**
     * Holds the 45 decoded constants filled by the static block; they serve as log-line prefixes
     * and separators, JSON property keys and parts of log messages.
     */
    private static final String[] strings;

    /**
     * Maps a class name to its superclass name in the same naming as the nameMapInv keys; field
     * lookups walk this chain upward to find members declared in a parent.
     */
    Map<String, String> superMapInv = new HashMap<>();
    /**
     * Maps the last name of each log entry to the first-listed name; member keys have the form
     * class + strings[11] + member, where the class part is always the first-listed class name.
     */
    Map<String, String> nameMap = new HashMap<>();
    Map<String, String> nameMapInv = new HashMap<>();
    /**
     * Lets each unmapped type be logged once per instance rather than once per object.
     */
    Set<String> classesAlreadyNotified = new HashSet<>();

    boolean useInLog = true; // using the in-log obfuscation change log
    boolean inited = false;

    /**
     * Returns the cached instance for the chosen log, creating it on first use: the built-in pairs
     * go in first, their inverse entries are derived, and only then is the file read, so the
     * built-in superclass entries are already present when init walks superclass chains.
     */
    public static Unobfuscator getInstance(boolean useInLog) {
        // The instance is stored in its static slot before init runs, so a failed init still
        // leaves that same instance cached.
        Unobfuscator instance = useInLog ? instanceIn : instanceOut;
        if (instance == null) {
            instance = new Unobfuscator();
            instance.useInLog = useInLog;
            if (useInLog) {
                instanceIn = instance;
            } else
                instanceOut = instance;

            // Hard-coded class and superclass mappings
            instance.superMapInv.put(strings[31], strings[44]);
            instance.nameMap.put(strings[39], strings[31]);
            instance.nameMap.put(strings[24], strings[29]);
            instance.nameMap.put(strings[40], strings[43]);
            instance.nameMap.put(strings[25], strings[32]);
            instance.nameMap.put(strings[36], strings[27]);
            instance.nameMap.put(strings[37], strings[41]);
            instance.superMapInv.put(strings[33], strings[44]);
            instance.nameMap.put(strings[28], strings[33]);
            instance.superMapInv.put(strings[38], strings[44]);
            instance.nameMap.put(strings[26], strings[38]);
            instance.nameMap.put(strings[35], strings[34]);
            instance.nameMap.put(strings[42], strings[30]);

            // Builds inverse entries for the built-in pairs. A plain class key is simply reversed;
            // a member key holding strings[11] keeps its class prefix with the value as member,
            // mapping to the old member: with key C + sep + f and value g, the inverse key is C +
            // sep + g, mapping to f.
            for (Map.Entry<String, String> entry : instance.nameMap.entrySet()) {
                String k = entry.getKey();
                int i = k.indexOf(strings[11]);
                if (i == -1) {
                    instance.nameMapInv.put(entry.getValue(), entry.getKey());
                    continue;
                }
                String k1 = k.substring(0, i) + strings[11] + entry.getValue();
                String k2 = k.substring(i + strings[11].length());
                instance.nameMapInv.put(k1, k2);
            }
            // Because init is only invoked here, when the instance is first created, a missing log
            // file leaves this instance inactive for its whole lifetime.
            instance.init();
        }

        return instance;
    }

    private boolean init() {
        if (useInLog) {
            return initUnobfuscator2(ObfuscationChangeLogInPath);
        } else {
            return initUnobfuscator2(ObfuscationChangeLogOutPath);
        }
    }

    /**
     * Reads the log once, adds its class and member pairs to both maps, then caches superclass
     * chains. Returns false only when the file is missing, leaving inited false; later calls after
     * a successful read return true without reparsing.
     */
    private boolean initUnobfuscator2(String fileName) {
        File f = new File(fileName);

        if (!f.exists()) {
            logger.error(strings[16] + fileName + strings[21]);
            return false;
        }

        if (inited)
            return true;
        inited = true;

        // The lines are copied into a list so a single iterator can be shared by the outer class
        // loop and the inner member loops.
        Iterator<String> readLines = new ArrayList<String>(Parsing.splitLines(Parsing.readInFile(f))).iterator();
        nextLine:
        while (readLines.hasNext()) {
            // Blank lines, lines starting with strings[13] and any line not starting with
            // strings[15] are skipped, so only class header lines open an entry.
            String line = readLines.next().trim();
            if (line.length() == 0) {
                continue;
            } else if (line.startsWith(strings[13])) {
                continue;
            } else if (!line.startsWith(strings[15])) {
                continue;
            }
            // When the last token equals strings[20] the class keeps its own name; otherwise the
            // token before last is expected to be strings[22], with the first-listed name three
            // from the end and the new name last.
            String[] parts = line.split(strings[19]);
            String lastClass;
            if (parts[parts.length - 1].equals(strings[20])) {
                String name1 = parts[parts.length - 2];
                String name2 = name1;
                lastClass = name1;
                nameMap.put(name2, name1);
                nameMapInv.put(name1, name2);
            } else {
                assert(parts[parts.length - 2].equals(strings[22]));
                String name1 = parts[parts.length - 3];
                String name2 = parts[parts.length - 1];
                lastClass = name1;
                nameMap.put(name2, name1);
                nameMapInv.put(name1, name2);
            }
            // Skip to the member section of the class, then read member mappings until a blank line
            while (true) {
                // Lines are skipped until one starts with strings[18], which opens the member
                // block; a blank line ends the class and returns to the outer loop.
                String sectionLine = readLines.next().trim();
                if (sectionLine.length() == 0)
                    continue nextLine;
                if (!sectionLine.startsWith(strings[18]))
                    continue;
                while (true) {
                    String fieldLine = readLines.next().trim();
                    if (fieldLine.length() == 0)
                        continue nextLine;
                    String[] fieldParts = fieldLine.split(strings[19]);
                    if (fieldParts[0].indexOf("") != -1) {
                        break;
                    }
                    // Member lines use the same layout. A self-mapped member gets the same key in
                    // both maps; otherwise nameMap keys by the new member name and nameMapInv by
                    // the first-listed one, both prefixed with lastClass, the first-listed class
                    // name.
                    if (fieldParts[fieldParts.length - 1].equals(strings[20])) {
                        String name1 = fieldParts[fieldParts.length - 2];
                        nameMap.put(lastClass + strings[11] + name1, name1);
                        nameMapInv.put(lastClass + strings[11] + name1, name1);
                    } else {
                        assert(fieldParts[fieldParts.length - 2].equals(strings[22]));
                        String name1 = fieldParts[fieldParts.length - 3];
                        String name2 = fieldParts[fieldParts.length - 1];
                        nameMap.put(lastClass + strings[11] + name2, name1);
                        nameMapInv.put(lastClass + strings[11] + name1, name2);
                    }
                }
            }
        }

        // Computed once here; when true, superclass names reported by the runtime are mapped
        // through nameMap so they match the naming of the stored keys.
        boolean obfuscated = codeIsObfuscated();

        // Cache the superclass chain of every mapped class
        for (String cl : nameMapInv.keySet()) {
            // Member keys contain strings[11] and are skipped, as are classes whose chain entry
            // already exists, such as the built-in ones.
            if (cl.contains(strings[11]))
                continue;
            if (superMapInv.get(cl) != null)
                continue;
            try {
                while (true) {
                    // The walk stops at names starting with strings[14] or strings[12], or at a
                    // class already in superMapInv, so chains shared by several classes are
                    // recorded only once.
                    if (cl.startsWith(strings[14])) {
                        break;
                    }
                    if (cl.startsWith(strings[12])) {
                        break;
                    } else {
                        if (superMapInv.containsKey(cl))
                            break;
                    }
                    // Each loaded class records its superclass and the walk continues from that
                    // superclass until a class without superclass is reached.
                    Class clazz = Class.forName(a.a(cl));
                    if (clazz.getSuperclass() == null)
                        break;
                    String superName = clazz.getSuperclass().getName();
                    if (obfuscated) {
                        superName = nameMap.get(superName);
                    }
                    superMapInv.put(cl, superName);
                    cl = superName;
                }
            } catch (Exception e) {
                // Any failure while loading is logged with the class name reached so far; entries
                // already stored stay, and the loop goes on with the next class.
                logger.error(e, e);
                logger.info(strings[17] + cl);
            }
        }
        // Returns true even when some chains could not be built.
        return true;
    }

    /**
     * Returns true exactly when the class named by strings[0] can be loaded; a load failure caught
     * as Exception yields false.
     */
    public static boolean codeIsObfuscated() {
        try {
            Class cl = Class.forName(strings[0]);
            if (cl != null) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Uses the in-log instance, so the first call creates it and reads the file; an unmapped name
     * is returned unchanged.
     */
    public static String unobfuscateClassName(String s) {
        String s2 = getInstance(true).nameMap.get(s);
        if (s2 == null)
            return s;
        return s2;
    }

    // Unobfuscates every json element of the string with the in-log mappings
    public static String unobfuscate(String in) {
        // Elements are read one after another until the tokener returns null, so input holding
        // several concatenated JSON values is handled; results are appended with no separator
        // between them.
        JSONTokenerSynevio tokener = new JSONTokenerSynevio();
        tokener.init(new SynevioBufReader(in));
        StringBuilder sb = new StringBuilder();
        while (true) {
            JsonElement element = tokener.getNextElement();
            if (element == null)
                break;
            getInstance(true).unobfuscate(element);
            sb.append(element.toStringPretty());
        }
        return sb.toString();
    }

    public void unobfuscate(JsonElement e) {
        if (!inited)
            return;
        if (e instanceof JsonPrimitive) {
            return;
        } else if (e instanceof JsonNull) {
            return;
        } else if (e instanceof JsonArray) {
            for (JsonElement e2 : (JsonArray)e) {
                unobfuscate(e2);
            }
        }
        if (e instanceof JsonObject) {
            // Unobfuscate a json object, given the type property
            unobfuscateObject((JsonObject)e);
        }
    }

    /**
     * Rewrites one object in place: the type property is mapped through nameMap, the namespace
     * property part by part, and every other field is renamed through the class chain and recursed
     * into. The object needs a primitive property under strings[7].
     */
    public void unobfuscateObject(JsonObject o) {
        // Copy the values over
        Map<String, JsonElement> archive = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
            // The loop below removes and adds keys on o, so it iterates this snapshot instead of
            // the live object.
            archive.put(entry.getKey(), entry.getValue());
        }

        String originalClassName = o.getAsJsonPrimitive(strings[7]).getAsString();
        // An object whose type equals strings[8] is left as it is, nested values included.
        if (originalClassName.equals(strings[8]))
            return;
        String className = originalClassName;
        String deObClassName = nameMap.get(className);
        boolean isMapped = true;
        // An unknown type is logged once and marks the object unmapped, so its fields are only
        // recursed into, never renamed.
        if (deObClassName == null) {
            if (!classesAlreadyNotified.contains(className)) {
                logger.info(strings[4] + className);
                classesAlreadyNotified.add(className);
            }
            isMapped = false;
        } else {
            className = deObClassName;
        }

        // Replace the class name property
        o.addProperty(strings[7], className);
        // Attempt to 'demumble' Namespace property and fields
        for (Map.Entry<String, JsonElement> entry : archive.entrySet()) {
            String key = entry.getKey();
            if (key.equals(strings[7])) {
                // The class name property was already replaced
                continue;
            }
            if (key.equals(strings[3])) {
                // Namespace property
                String val = entry.getValue().getAsString();
                // Each part is looked up in nameMap and kept when unmapped. A part starting with a
                // digit first has its leading digit run, counted in ints, replaced by that many
                // leading characters of split[0]: a run of length 2 takes the first two characters
                // of split[0].
                StringBuilder builder = new StringBuilder();
                String[] split = val.split("");
                int i = 0;
                while (i < split.length) {
                    String s = split[i];
                    char c = s.length() > 0 ? s.charAt(0) : 'x';
                    if (c >= '0' && c <= '9') {
                        // Leading digits are replaced by the same number of characters of the first part
                        int ints = 1;
                        int x = c - '0';
                        while (ints < s.length()) {
                            char cc = s.charAt(ints);
                            if (cc < '0')
                                break;
                            if (cc > '9')
                                break;
                            x = x * 10 + (cc - '0');
                            ints++;
                        }
                        s = split[0].substring(0, ints) + s.substring(ints);
                    }
                    String replace = nameMap.get(s);
                    if (replace == null)
                        replace = s;
                    split[i] = replace;
                    if (builder.length() > 0)
                        builder.append("");
                    builder.append(replace);
                    i++;
                }
                // Replace the namespace property with the mapped parts
                o.addProperty(strings[3], builder.toString());
            }
            // Keys strings[2], strings[10] and strings[8] keep their names and values; keys
            // strings[5] and strings[1] keep their names but their values are still rewritten.
            if (key.equals(strings[2]) || key.equals(strings[10])
                    || key.equals(strings[8])) {
                // These properties are kept as they are
            } else if (key.equals(strings[5]) || key.equals(strings[1])) {
                // Only the nested values of these properties are processed
                unobfuscate(o.get(key));
            } else if (isMapped) {
                // Unobfuscate a custom field, looking it up along the mapped superclass chain
                String recClassName = className;
                String replaced = null;
                // Starts at the already mapped class name, which matches the first-listed prefix
                // of member keys, tries class + strings[11] + key, then moves to the recorded
                // superclass while the class is a key of nameMapInv.
                while (recClassName != null && nameMapInv.containsKey(recClassName)) {
                    replaced = nameMap.get(recClassName + strings[11] + key);
                    if (replaced != null)
                        break;
                    recClassName = superMapInv.get(recClassName);
                }
                // The value is rewritten before the key is renamed; if the walk stopped at a class
                // missing from nameMapInv, neither branch runs and the field is neither renamed
                // nor visited.
                if (replaced != null) {
                    unobfuscate(o.get(key));
                    JsonElement e = o.get(key);
                    o.remove(key);
                    o.add(replaced, e);
                } else if (recClassName == null) {
                    // A null recClassName means the chain ran out of recorded superclasses without
                    // a match; the miss is logged and the value is still visited.
                    logger.info(strings[6] + key + strings[9] + className);
                    unobfuscate(o.get(key));
                }
            } else {
                // Fail silently, check next field
                unobfuscate(o.get(key));
            }
        }
    }

    // Obfuscates every json element of the string with the out-log mappings
    public static String obfuscate(String in) {
        JSONTokenerSynevio tokener = new JSONTokenerSynevio();
        tokener.init(new SynevioBufReader(in));
        StringBuilder sb = new StringBuilder();
        while (true) {
            JsonElement element = tokener.getNextElement();
            if (element == null)
                break;
            getInstance(false).obfuscate(element);
            sb.append("\n");
            sb.append(element.toStringPretty());
        }
        return sb.toString();
    }

    public void obfuscate(JsonElement e) {
        if (!inited)
            return;
        if (e instanceof JsonPrimitive) {
            return;
        } else if (e instanceof JsonNull) {
            return;
        } else if (e instanceof JsonArray) {
            for (JsonElement e2 : (JsonArray)e) {
                obfuscate(e2);
            }
        }
        if (e instanceof JsonObject) {
            // Obfuscate a json object, given the type property
            obfuscateObject((JsonObject)e);
        }
    }

    public void obfuscateObject(JsonObject o) {
        // Copy the values over
        Map<String, JsonElement> archive = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
            archive.put(entry.getKey(), entry.getValue());
        }

        String originalClassName = o.getAsJsonPrimitive(strings[7]).getAsString();
        if (originalClassName.equals(strings[8]))
            return;
        String className = originalClassName;
        // The input type here is a first-listed name, so nameMapInv turns it into the last name of
        // its log entry.
        String obClassName = nameMapInv.get(className);
        boolean isMapped = true;
        if (obClassName == null) {
            if (!classesAlreadyNotified.contains(className)) {
                logger.info(strings[4] + className);
                classesAlreadyNotified.add(className);
            }
            isMapped = false;
        } else {
            className = obClassName;
        }

        // Replace the class name property
        o.addProperty(strings[7], className);
        // Attempt to 'mumble' Namespace property and fields
        for (Map.Entry<String, JsonElement> entry : archive.entrySet()) {
            String key = entry.getKey();
            if (key.equals(strings[7])) {
                // The class name property was already replaced
                continue;
            }
            if (key.equals(strings[3])) {
                // Namespace property
                String val = entry.getValue().getAsString();
                StringBuilder builder = new StringBuilder();
                String[] split = val.split("");
                int i = 0;
                while (i < split.length) {
                    String s = split[i];
                    char c = s.length() > 0 ? s.charAt(0) : 'x';
                    if (c >= '0' && c <= '9') {
                        // Leading digits are replaced by the same number of characters of the first part
                        int ints = 1;
                        int x = c - '0';
                        while (ints < s.length()) {
                            char cc = s.charAt(ints);
                            if (cc < '0')
                                break;
                            if (cc > '9')
                                break;
                            x = x * 10 + (cc - '0');
                            ints++;
                        }
                        s = split[0].substring(0, ints) + s.substring(ints);
                    }
                    String replace = nameMapInv.get(s);
                    if (replace == null)
                        replace = s;
                    split[i] = replace;
                    if (builder.length() > 0)
                        builder.append("");
                    builder.append(replace);
                    i++;
                }
                // Replace the namespace property with the mapped parts
                o.addProperty(strings[3], builder.toString());
            }
            if (key.equals(strings[2]) || key.equals(strings[10])
                    || key.equals(strings[8])) {
                // These properties are kept as they are
            } else if (key.equals(strings[5]) || key.equals(strings[1])) {
                // Only the nested values of these properties are processed
                obfuscate(o.get(key));
            } else if (isMapped) {
                // Obfuscate a custom field, looking it up along the mapped superclass chain
                String recClassName = originalClassName;
                String replaced = null;
                // Starts from originalClassName rather than the mapped name, because nameMapInv
                // member keys are prefixed with the first-listed class name, which is the input
                // type here.
                while (recClassName != null && nameMapInv.containsKey(recClassName)) {
                    replaced = nameMapInv.get(recClassName + strings[11] + key);
                    if (replaced != null)
                        break;
                    recClassName = superMapInv.get(recClassName);
                }
                if (replaced != null) {
                    obfuscate(o.get(key));
                    JsonElement e = o.get(key);
                    o.remove(key);
                    o.add(replaced, e);
                } else if (recClassName == null) {
                    // Reached when the superclass chain ended without a match; the field keeps its
                    // name but its value is still visited.
                    logger.info(strings[23] + key + strings[9] + originalClassName);
                    obfuscate(o.get(key));
                }
            } else {
                // Fail silently, check next field
                obfuscate(o.get(key));
            }
        }
    }

    /**
     * Only checks that the chosen log path exists; no instance is built and nothing is read.
     */
    public static boolean obFileExists(boolean in) {
        if (in) {
            File f = new File(ObfuscationChangeLogInPath);
            return f.exists();
        } else {
            File f = new File(ObfuscationChangeLogOutPath);
            return f.exists();
        }
    }

    public String obfuscateClassName(String s) {
        return nameMapInv.get(s);
    }

    // XOR-decodes an embedded string with a repeating five-value key
    private static String decode(String s) {
        // Each character is XORed with a key picked by its index modulo 5: index 7 gives 7 % 5 = 2
        // and key 105, index 9 falls to the default and key 28. Applying the same routine twice
        // restores the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical String instance for these contents.
        return new String(chars).intern();
    }

    static {
        // Runs after the two path fields above have been initialized, since static initializers
        // run in textual order; decode needs no other state, so that order is sound.
        final String[] decoded = new String[45];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        decoded[9] = decode("");
        decoded[10] = decode("");
        decoded[11] = decode("");
        decoded[12] = decode("");
        decoded[13] = decode("");
        decoded[14] = decode("");
        decoded[15] = decode("");
        decoded[16] = decode("");
        decoded[17] = decode("");
        decoded[18] = decode("");
        decoded[19] = decode("");
        decoded[20] = decode("");
        decoded[21] = decode("");
        decoded[22] = decode("");
        decoded[23] = decode("");
        decoded[24] = decode("");
        decoded[25] = decode("");
        decoded[26] = decode("");
        decoded[27] = decode("");
        decoded[28] = decode("");
        decoded[29] = decode("");
        decoded[30] = decode("");
        decoded[31] = decode("");
        decoded[32] = decode("");
        decoded[33] = decode("");
        decoded[34] = decode("");
        decoded[35] = decode("");
        decoded[36] = decode("");
        decoded[37] = decode("");
        decoded[38] = decode("");
        decoded[39] = decode("");
        decoded[40] = decode("");
        decoded[41] = decode("");
        decoded[42] = decode("");
        decoded[43] = decode("");
        decoded[44] = decode("");
        // strings is assigned only after all 45 entries are filled, before any method that reads
        // it can be called.
        strings = decoded;

        // Logging is initialized before the logger is looked up, so the logger picks up that
        // setup.
        Utils.initLogging(decode(""));
        logger = LogManager.getLogger(Unobfuscator.class.getName());
    }
}
