/*
 * Holds an id and the list of legs of a user-defined spread, built one leg at a time through
 * addLeg or in bulk through setLegs.
 */
package synevio.types.account;

import synevio.types.trading.SpreadLeg;

import java.util.ArrayList;
import java.util.List;

public class UserDefinedSpreadRequestInfo
{
	public List <SpreadLeg> legs;
	public String id;

	public UserDefinedSpreadRequestInfo()
	{
		legs = new ArrayList <SpreadLeg> ();
		id = "";
	}

	public UserDefinedSpreadRequestInfo(List <SpreadLeg> legs, String id)
	{
		// Keeps the caller's list itself, so addLeg also changes that list.
		this.legs = legs;
		this.id = id;
	}
	
	public List<SpreadLeg> getLegs()
	{
		return legs;
	}
	
	public void addLeg(SpreadLeg leg)
	{
		legs.add(leg);
	}
	
	public void addLeg(String symbol, String account, Integer ratio)
	{
		SpreadLeg leg = new SpreadLeg(symbol, account, ratio);
		legs.add(leg);
	}

	public void setLegs(List <SpreadLeg> userInputLegs)
	{
		// A null list leaves the legs unchanged.
		if(userInputLegs != null) {
			// Appends to the legs already held rather than replacing them.
			this.legs.addAll(userInputLegs);
		}
	}
	
	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}
}
