/*
 * Holds an identifying key, a type name and a tag, and writes them through Externalizable. The
 * constructor fills every field through its setter, so empty values are replaced by a generated
 * key and by the runtime class name. writeExternal writes a format version before the fields.
 * readExternal rejects newer versions and reads the fields only from version 2 on.
 */
package zenvolio.indicator;

import synevio.types.TimeStuff;
import synevio.types.Utils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

class SerializableState implements Externalizable {
    private static final long serialVersionUID = 1L;
    private static final String[] messages;

    /**
     * Shared by all instances. Each generated key uses the current count and then increments it,
     * so keys made within the same five-minute span still differ.
     */
    protected static int instanceCount = 1;
    protected static double startTime = TimeStuff.dateToMillis(2002, 3, 15, 0, 0, 0, 0, null);


    static {
        String[] encoded = {"", ""};
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
            messages[i] = decode(encoded[i]);
    }

    private String instanceKey;
    private String typeName;
    private String tag;


    public SerializableState() {
        setInstanceKey("");
        setTypeName("");
        setTag("");
    }


    /**
     * Null or empty input is replaced by messages[0], then the number of whole five-minute spans
     * since startTime, then the counter. Example: 600000 ms elapsed gives 600000 / 60000 / 5 = 2,
     * and a count of 1 then appends "21".
     */
    protected void setInstanceKey(String instanceKey) {
        if (instanceKey == null || instanceKey.equals(""))
            instanceKey = messages[0] +
                (int) (((Utils.now() - startTime) / 60000d / 5d)) +
                "" + (instanceCount++);
        this.instanceKey = instanceKey;
    }


    protected void setTypeName(String typeName) {
        // getClass() returns the runtime class, so a subclass given an empty name records its own
        // class name.
        this.typeName = (typeName == null || typeName.equals("")) ? getClass().getName() : typeName;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }


    // Externalizable
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // readExternal depends on this order: version, key, type name, tag.
        out.writeLong(2);
        out.writeUTF(instanceKey);
        out.writeUTF(typeName);
        out.writeUTF(tag);
    }


    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        long version = in.readLong();
        try {
            // A stream written with a newer format is rejected before any field is read.
            if (version > 2)
                throw new IOException(messages[1]);
        } catch (IOException ioe) {
            throw ioe;
        }

        try {
            // older versions carry no fields
            if (version >= 2) {
                // Fields that are not read keep the defaults set by the no-arg constructor, which
                // Externalizable calls before readExternal.
                instanceKey = in.readUTF();
                typeName = in.readUTF();
                tag = in.readUTF();
            }
        } catch (IOException ioe) {
            throw ioe;
        }
    }


    // Stored strings are XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
            index++;
        }
        return new String(chars).intern();
    }


    private static int keyAt(int position) {
        switch (position % 5) {
            case 0:
                return 29;
            case 1:
                return 97;
            case 2:
                return 100;
            case 3:
                return 127;
            default:
                return 25;
        }
    }
}
