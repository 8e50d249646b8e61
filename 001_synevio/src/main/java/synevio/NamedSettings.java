/*
 * Saves and restores a named ColumnSettings2 by hand through Externalizable. writeExternal and
 * readExternal must stay in step field by field: a version long, the name, the selected index, the
 * item and name lists, and then a counted run of strategy entries, each holding six fields in a
 * fixed order.
 */
package synevio;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

import synevio.autostrategy.StrategyEntry;

// The saved form of one quote board tab: its name and the columns and rows of its table.
public class NamedSettings implements Externalizable {
	public static final long serialVersionUID = 1L;
	public String name;
	public ColumnSettings2 settings;

	public NamedSettings() {
		// Externalizable needs a public no-argument constructor to rebuild an instance before
		// readExternal fills it.
		this("");
	}

	public NamedSettings(String name) {
		this.name = name;
		this.settings = new ColumnSettings2();
	}

	public NamedSettings copy() {
		NamedSettings copy = new NamedSettings(name);
		// The name string is shared and the settings are copied, so editing the copy's settings
		// leaves this object alone.
		copy.settings = settings.copy();
		return copy;
	}

	// ColumnSettings2 writes nothing of its own, so its fields are written here.
	public void writeExternal(ObjectOutput out) throws IOException {
		// The version is written as 1, but readExternal discards it without a check.
		out.writeLong(1L);
		out.writeUTF(name);
		out.writeInt(settings.selectedIndex);
		out.writeObject(settings.items);
		out.writeObject(settings.names);
		// The count goes first so the reader knows how many entries follow. With no strategies,
		// only 0 is written.
		out.writeInt(settings.strategies.size());
		for (StrategyEntry entry : settings.strategies) {
			out.writeObject(entry.name);
			out.writeObject(entry.filePath);
			out.writeObject(entry.key);
			out.writeObject(entry.selectedId);
			out.writeObject(entry.recentIds);
			out.writeBoolean(entry.preferLatest);
		}
	}

	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		in.readLong();
		name = in.readUTF();
		settings = new ColumnSettings2();
		settings.selectedIndex = in.readInt();
		settings.items = (ArrayList<LayoutSpec>) in.readObject();
		settings.names = (ArrayList<String>) in.readObject();
		// Reads the count once and then loops that many times. A count of zero or less adds no
		// entries.
		for (int i = in.readInt(); i > 0; i--) {
			StrategyEntry entry = new StrategyEntry();
			entry.name = (String) in.readObject();
			entry.filePath = (String) in.readObject();
			entry.key = (String) in.readObject();
			// selectedId was written with writeObject, so it can come back null.
			entry.selectedId = (Long) in.readObject();
			entry.recentIds = (ArrayList<Long>) in.readObject();
			entry.preferLatest = in.readBoolean();
			settings.strategies.add(entry);
		}
	}
}
