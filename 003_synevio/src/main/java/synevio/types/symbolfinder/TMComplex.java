/*
 * Groups TMGroup objects under one market complex in a TreeMap keyed by group name, so iteration
 * and serialization run in name order. The add methods never replace anything: when a name is
 * already present, they return the stored group and drop the argument. After reset the map is
 * null: each add recreates it and the lookups return null, so a complex can be cleared and
 * refilled.
 */
package synevio.types.symbolfinder;

import synevio.types.Utils;
import synevio.types.quotes.MarketComplex;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.TreeMap;

public class TMComplex implements Externalizable {
	public static final int version=101;
	private static final long serialVersionUID=202;
	private MarketComplex complex;
	private TreeMap<String,TMGroup> groups; //need to keep these ordered
	
	
	public TMComplex() {
		complex=MarketComplex.Unknown;
		groups=new TreeMap<String,TMGroup>();
	}
	
	public TMComplex(MarketComplex complex) {
		this.complex=complex;
		groups=new TreeMap<String,TMGroup>();
	}
	/**
	 * Only the market complex is copied; the new instance starts with no groups.
	 */
	public TMComplex(TMComplex other) {
		this.complex=other.getComplex();
		groups=new TreeMap<String,TMGroup>();	
	}
	
	public void reset() {
		groups=null;
	}
	
	public MarketComplex getComplex() {
		return complex;
	}
	
	public TreeMap<String,TMGroup> getGroups() {
		return groups;
	}
	
	public TMGroup addGroup(String name) {
		if (groups==null)
			groups=new TreeMap<String,TMGroup>();
		
		TMGroup group=getGroup(name);
		if (group!=null)
			return group;
		
		TMGroup newGroup=new TMGroup(name);
		groups.put(name, newGroup);
		return newGroup;
	}
	
	public TMGroup addGroup(String name, String color) {
		if (groups==null)
			groups=new TreeMap<String,TMGroup>();
		
		TMGroup group=getGroup(name);
		if (group!=null)
			return group;
		
		TMGroup newGroup=new TMGroup(name, color);
		groups.put(name, newGroup);
		return newGroup;
	}
	
	/**
	 * Keyed by group.getName(). When that name already exists, the passed object is not stored, so
	 * callers should use the returned group.
	 */
	public TMGroup addGroup(TMGroup group) {
		if (groups==null)
			groups=new TreeMap<String,TMGroup>();
		
		TMGroup existingGroup=getGroup(group.getName());
		if (existingGroup!=null)
			return existingGroup;
		
		groups.put(group.getName(), group);
		return group;
	}

	public TMGroup getGroup(String name)  {
		if (groups==null)
			return null;
		
		return groups.get(name);
	}
	
	public TMGroup getGroup(TMGroup group)  {
		if (groups==null)
			return null;

		return groups.get(group.getName());
	}
	
	public void removeGroup(TMGroup group) {
		if (groups==null)
			return;
		
		groups.remove(group.getName());
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		in.readInt();
		complex=(MarketComplex)in.readObject();
		int elementsCount=in.readInt();
		// a negative count marks a null group map
		if (elementsCount<0) {
			groups=null;
			return;
		}
		// Groups are merged through addGroup into the current map, which the no-arg constructor
		// leaves empty; when two groups share a name, the first one read is kept.
		for(int i=0;i<elementsCount;i++) {
			TMGroup group=(TMGroup)in.readObject();
			addGroup(group);
		}
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(TMComplex.version);

		out.writeObject(complex);
		
		if (groups==null) {
			out.writeInt(-1);
			return;
		}
		
		// Writes the count first so readExternal knows how many group objects follow. The -1 above
		// tells a null map apart from an empty one, which writes 0.
		out.writeInt(groups.size());
		for(TMGroup group : groups.values())
			out.writeObject(group);
	}
	
	public static TMComplex createRandom(double nullPercent) {
		if (Utils.mRand.nextDouble()<nullPercent)
			return null;
		
		return new TMComplex();
	}
	
	public boolean equalsAfterSerialization(TMComplex other) {
		if (!Utils.equalPrimitiveFields(TMComplex.class, this, other))
			return false;
		
		return true;
	}
}
