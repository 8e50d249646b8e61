package synevio.interfaces;

import synevio.types.jms.ActiveSecurityRequestMessage;
import synevio.types.symbolfinder.SymbolFinderPath;
import synevio.types.symbolfinder.SymbolFinderSearchSelector;
import synevio.types.symbolfinder.SymbolFinderSelector;
import synevio.types.symbolfinder.TMMarketComplexes;
import synevio.types.trading.ExchangeInfo;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.SecurityDefinitionList;
import synevio.types.trading.SecuritySelector;
import synevio.types.trading.SecurityType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Definitions can be looked up by exchange plus symbol, by combined exchange symbol, by symbol
 * only across all exchanges, or by selector. The cache setters below size and clear cached
 * definitions.
 */
public interface SecurityDefinitionProvider extends BaseProvider {

	/*************************
	 * Live Security Definition Queries
	 **************************/

	/**
	 * Use this call to get info from the server for this security definition.
	 */
	@SuppressWarnings("javadoc")
	public SecurityDefinition getSecurityDefinition(String exchange, String symbol);

	/**
	 * Gets multiple security definitions at once.
	 */
	@SuppressWarnings("javadoc")
	public SecurityDefinitionList getSecurityDefinitions(String exchSource, Collection<String> symbols);
	
	/**
	 * Batch form of getSecurityDefinition(String), taking combined exchange symbols instead of one
	 * exchange and a symbol list.
	 */
	public SecurityDefinitionList getSecurityDefinitionsByExchSyms(Collection<String> exchSyms);

	/**
	 * Takes one combined exchange symbol. The two-argument overload orders exchange before symbol,
	 * so a swapped pair compiles but looks up the wrong thing.
	 */
	public SecurityDefinition getSecurityDefinition(String exchSym);


	/**
	 * <i>Gets a SecurityDefinition that matches the given symbol-only criterion.</i>
	 * <p> 
	 * Symbol-only searches search across all exchanges.
	 * 
	 *  @see #getSecurityDefinition(String, String)
	 */
	public SecurityDefinition getSecurityDefinitionBySymbolOnly(String symbol);

	/**
	 * Gets SecurityDefinitions that match the given symbol-only criteria.
	 */
	public Map<String, SecurityDefinition> getSecurityDefinitionsBySymbolsOnly(Collection<String> symbols);

	/**
	 * Get several SecurityDefinition at once, query on symbol patterns.
	 * 
	 * @param symbolPatterns the symbol patterns to search for
	 */
	public SecurityDefinitionList getSecurityDefinitions(String symbolPatterns, String exchange, SecurityType deflt);


	/** Do a general symbols search query using a selector */
	public SecurityDefinitionList getSecurityDefinitions(SecuritySelector securitySelector);
	
	/**
	 * Collection form of the selector query.
	 */
	public SecurityDefinitionList getSecurityDefinitions(Collection<SecuritySelector> securitySelectors);  
	/**
	 * A call with a single selector binds to the single-selector overload, not to this varargs
	 * form.
	 */
	public SecurityDefinitionList getSecurityDefinitions(SecuritySelector... securitySelectors);




	/**
	 * Sets how many security definitions get cached.
	 */
	@SuppressWarnings("javadoc")
	public void setSecurityDefinitionCacheMaxSize(int size);

	/**
	 * 
	 * @return the max size of the cache
	 */
	public int getSecurityDefinitionCacheMaxSize();

	/**
	 * Clears the security definition cache.
	 */
	@SuppressWarnings("javadoc")
	public void clearSecurityDefinitionCache();

	/**
	 * Sets the period after which the security definition cache is cleared.
	 */
	public void setSecurityDefinitionCacheClearPeriod(int period);

	/**
	 * 
	 * @return the exchange source for the given exchange
	 */
	public String getExchangeSourceFromExchange(String mnemonicOrExchange, boolean hideNoSecIdFeed);

	/**
	 * Looks up by description text, unlike getExchangeInfoFromName, which takes a mnemonic or
	 * exchange source.
	 */
	public ExchangeInfo getExchangeInfoFromDescription(String description);

	/**
	 * 
	 * @return the exchange info for the given name
	 */
	public ExchangeInfo getExchangeInfoFromName(String mnemonicOrExchSrc);

	/**
	 * Returns the concrete ArrayList type, so implementations cannot hand back another List kind.
	 */
	public ArrayList<ExchangeInfo> getExchangeInfosForSource(String mnemonicSource);

	public List<String> getExchangeNamesForSource(String mnemonicSource);

	/**
	 * Also fixed to ArrayList, unlike the List returned by the name lookups.
	 */
	public ArrayList<ExchangeInfo> getAllExchangeInfos();

	public List<String> getAllExchanges();

	/**
	 * Narrows getAllExchanges() to one mnemonic source.
	 */
	public List<String> getAllExchanges(String mnemonicSource);

	/**
	 * Lists exchange sources rather than exchanges.
	 */
	public List<String> getAllExchangeSources();

	/*********************
	 *  Scanner Complex
	 ***************************/

	public TMMarketComplexes getMarketComplexesAndGroups(String mnemExchOrSource, boolean includeLocalGroups);

	/**
	 * Retrieves the market complexes with the components that they contain.
	 */
	public TMMarketComplexes getMarketComplexesAndGroups(SymbolFinderSelector selector);

	/**
	 * Gets the symbol finder paths matching the selector.
	 */
	public List<SymbolFinderPath> getSymbolFinderPaths(SymbolFinderSearchSelector searchSelector);

	/**
	 * Gets the active security for the request.
	 */
	public String getActiveSecurity(final ActiveSecurityRequestMessage activeSecurityRequestMessage);
}
