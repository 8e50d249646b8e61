/*
 * Writes an empty SavedStrategyList and then, by hand, a second header with version 3 and no
 * entries. It reads both back from one stream: the first must load as an empty list and the second
 * must be refused as a newer version.
 */
package synevio.autostrategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class SavedStrategyListTest {

    @Test
    public void savedListIsReadBackAndANewerVersionIsRefused() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        new SavedStrategyList().writeExternal(out);
        // A hand-written header, a long version of 3 followed by an int count of 0; readExternal
        // must refuse 3 as newer than it reads.
        out.writeLong(3L);
        out.writeInt(0);
        out.close();

        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        SavedStrategyList read = new SavedStrategyList();
        // The first read consumes exactly the first list's bytes, so the hand-written header comes
        // next.
        read.readExternal(in);
        assertEquals(0, read.size());
        try {
            // Expected to throw IOException on the version; reaching fail means the list was
            // accepted.
            new SavedStrategyList().readExternal(in);
            fail("a list of a newer version was read");
        } catch (IOException expected) {
        }
    }
}
