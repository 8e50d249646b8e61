/*
 * Requests positions matching a PositionSearch and returns them in result, optionally with
 * security definitions in secDefs keyed by exchange symbol. Results are built by calling
 * initResult and then addToResult for each position, and initSecDefs and then addToSecDefs for
 * each definition. Each add method throws NullPointerException if its container was never created.
 * The copy constructor yields a request that shares its criteria but owns its result containers.
 */
package synevio.types.jms;

import synevio.types.account.AverageMethod;
import synevio.types.account.Position;
import synevio.types.account.PositionSearch;
import synevio.types.account.PositionSet;
import synevio.types.trading.SecurityDefinition;

import java.util.HashMap;
import java.util.Map;

public class AllPositionRequestMessage extends RequestMessage 
{
	public PositionSearch search;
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

	public boolean wantsSecurityDefinitions;
	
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

	public PositionSet result;
	
	public Map<String, SecurityDefinition>	secDefs;

	/**
	 * Reuses an existing set and empties it instead of allocating a new one, so any other holder
	 * of that set sees it cleared.
	 */
	public void initResult () {
		if (result==null) result = new PositionSet();
		result.clear();
	}
	public void addToResult (Position pos) {
		result.add(pos);
	}
	/**
	 * Always replaces secDefs with a new empty map, discarding any earlier entries.
	 */
	public void initSecDefs () {
		secDefs = new HashMap<String, SecurityDefinition>();
	}
	/**
	 * Keys by getExchSym, so a second definition with the same exchange symbol replaces the first.
	 */
	public void addToSecDefs (SecurityDefinition def) {
		secDefs.put(def.getExchSym(), def);
	}
	
	public AverageMethod consolidateHow;
	
	public AllPositionRequestMessage()
	{
		expectsReply = true;
		objectMessage = false;
	}
	
	/**
	 * Criteria fields are copied by reference. A non-null result or secDefs is copied into a new
	 * container, so adding to the copy leaves r's unchanged, though the map entries are shared.
	 */
	public AllPositionRequestMessage(AllPositionRequestMessage r)
	{
		super(r);
		this.search = r.search;
		this.exchSym = r.exchSym;
		this.wantsSecurityDefinitions = r.wantsSecurityDefinitions;
		this.consolidateHow = r.consolidateHow;
		this.errCode = r.errCode;
		if (r.result!=null) result = new PositionSet(r.result, false);
		if (r.secDefs!=null) secDefs = new HashMap<String, SecurityDefinition>(r.secDefs);
	}
	
	public AverageMethod getConsolidateHow() {
		return consolidateHow;
	}

	public void setConsolidateHow(AverageMethod consolidateHow) {
		this.consolidateHow = consolidateHow;
	}

	public void setExchSym(String c)
	{
		exchSym = c;
	}
	public String getExchSym()
	{
		return exchSym;
	}
	public String exchSym;

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String errCode;
}
