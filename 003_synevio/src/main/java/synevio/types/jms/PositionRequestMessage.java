/*
 * Carries a position query for an account, filtered by a PositionSearch and optionally by an
 * exchange symbol and a consolidation method. On reply it holds the matching positions, optional
 * security definitions keyed by exchange symbol, and an error code. The replier should call
 * initResult before addToResult and initSecDefs before addToSecDefs, because both add methods use
 * their collections without creating them.
 */
package synevio.types.jms;

import synevio.types.account.AverageMethod;
import synevio.types.account.Position;
import synevio.types.account.PositionSearch;
import synevio.types.account.PositionSet;
import synevio.types.trading.SecurityDefinition;

import java.util.HashMap;
import java.util.Map;

public class PositionRequestMessage extends RequestMessage
{
    public String				account;
	public PositionSearch		search;
    public String              exchSym;
	public boolean 			wantsSecurityDefinitions;
	public AverageMethod 		consolidateHow;
	
	public PositionSet			result;
	public Map<String, SecurityDefinition> 	secDefs;

	public String errCode;

    /**
     * expectsReply is true here, unlike the event and subscription messages, because the result
     * and secDefs fields come back in the reply.
     */
    public PositionRequestMessage()
    {
        expectsReply = true;
        objectMessage = false;
    }


	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public PositionSearch getSearch() {
		return search;
	}

	public void setSearch(PositionSearch search) {
		this.search = search;
	}

	public boolean getWantsSecurityDefinitions() {
		return wantsSecurityDefinitions;
	}

	public void setWantsSecurityDefinitions(boolean wantsSecurityDefinitions) {
		this.wantsSecurityDefinitions = wantsSecurityDefinitions;
	}

	public PositionSet getResult() {
		return result;
	}

	public void setResult(PositionSet result) {
		this.result = result;
	}

	public Map<String, SecurityDefinition> getSecDefs() {
		return secDefs;
	}

	public void setSecDefs(Map<String, SecurityDefinition> secDefs) {
		this.secDefs = secDefs;
	}

	/**
	 * Reuses an existing PositionSet but clears it, so calling this twice discards positions added
	 * in between.
	 */
	public void initResult() {
	    if(result == null)
	        result = new PositionSet();
		result.clear();
	}
	
	public void addToResult(Position position) {
		result.add(position);
	}

	/**
	 * Unlike initResult, this always makes a new map, dropping any definitions already stored.
	 */
	public void initSecDefs() {
		secDefs = new HashMap<String, SecurityDefinition>();
	}
	
	public void addToSecDefs(SecurityDefinition secDef) {
		// Entries are keyed by getExchSym, so a second definition with the same exchange symbol
		// replaces the first.
		secDefs.put(secDef.getExchSym(), secDef);
	}

	public AverageMethod getConsolidateHow()
	{
		return consolidateHow;
	}

	public void setConsolidateHow(AverageMethod consolidateHow)
	{
		this.consolidateHow = consolidateHow;
	}

    public void setExchSym(String exchSym)
    {
        this.exchSym = exchSym;
    }

    public String getExchSym()
    {
        return exchSym;
    }

	public String getErrCode()
	{
		return errCode;
	}

	public void setErrCode(String errCode)
	{
		this.errCode = errCode;
	}
	
    public String tiedToAccount() {
    	return account;
    }

}
