/*
 * Identifies one numbered component of a ParamsInd and serializes it as a version tag followed by
 * the component number and the owning ParamsInd. When ParamsInd.sEnabled is false, two instances
 * are equal only if they refer to the very same ParamsInd object and carry the same component
 * number. readExternal rejects data tagged with a version above 2 and reads the fields only for
 * version 2.
 */
package zenvolio.fast;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ComponentOfParamsInd
        implements Externalizable {
    private static final long serialVersionUID = 2;
    public ParamsInd mPI;
    public int mComponentNum;
    private static final String errorMessage;

    /**
     * Externalizable needs this public no-argument constructor: deserialization creates the object
     * with it and then calls readExternal to fill the fields.
     */
    public ComponentOfParamsInd() {
        super();
    }

    public ComponentOfParamsInd(ParamsInd PIin, int iin) {
        super();
        this.mComponentNum = iin;
        this.mPI = PIin;
    }

    public boolean equals(Object obj) {
        boolean enabled = ParamsInd.sEnabled;
        if(!enabled) {
            if(!(obj instanceof ComponentOfParamsInd)) {
                return false;
            }
        }

        ComponentOfParamsInd other = (ComponentOfParamsInd)obj;
        if(!enabled) {
            // The owner is compared by reference, so two equal but separate ParamsInd objects make
            // the components unequal.
            if(other.mPI != this.mPI) {
                return false;
            }
        }

        int componentNum = other.mComponentNum;
        if(enabled) {
            return (componentNum & 1) != 0;
        }

        return componentNum == this.mComponentNum;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // The version tag is written first so readExternal can decide whether it understands the
        // rest, and the field order here must match the read order.
        out.writeLong(2);
        out.writeInt(this.mComponentNum);
        out.writeObject(this.mPI);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        long version = in.readLong();
        // Compare the stored version with the current one (2)
        int comparison = version < 2 ? -1 : (version == 2 ? 0 : 1);
        if(!ParamsInd.sEnabled) {
            if(comparison > 0) {
                throw new IOException(ComponentOfParamsInd.errorMessage);
            }

            comparison = version < 2 ? -1 : (version == 2 ? 0 : 1);
        }

        // A version below 2 reads nothing further, and the fields keep their default values.
        if(comparison >= 0) {
            this.mComponentNum = in.readInt();
            this.mPI = ((ParamsInd)in.readObject());
        }
    }

    static {
        char[] chars = "".toCharArray();
        int index = 0;
        // Each character is XORed with a five-value repeating key
        while (index < chars.length) {
            chars[index] = ((char)(chars[index] ^ ((char)(index % 5 != 0 ? (index % 5 != 1 ? (index % 5 != 2 ? (index % 5 != 3 ? 115 : 70) : 77) : 120) : 19))));
            ++index;
        }

        errorMessage = new String(chars).intern();
    }
}
