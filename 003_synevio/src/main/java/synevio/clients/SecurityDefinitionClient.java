/*
 * Gives one user's client access to security definitions, exchange metadata, symbol-finder data
 * and entitlements. Nearly every lookup is passed on to the SecurityDefinitionClientShared given
 * to the constructor, so the data and its cache live there and are shared by every client
 * registered with it. The client's own logic concerns entitlements. getEntitlementsInfo fetches
 * the current user's entitlements from the server and caches them per user for
 * MaxEntitlementMillis. isLiveExchange and getExchangeSourceFromExchange use that result to decide
 * whether an exchange counts as live.
 */
package synevio.clients;

import synevio.interfaces.SecurityDefinitionProvider;
import synevio.types.ServerType;
import synevio.types.Utils;
import synevio.types.account.EntitlementsInfo;
import synevio.types.jms.ActiveSecurityRequestMessage;
import synevio.types.jms.EntitlementsRequestMessage;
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
import java.util.concurrent.ConcurrentHashMap;

public class SecurityDefinitionClient extends BaseClient implements SecurityDefinitionProvider
{
    /**
     * Static and not final, so changing it alters the freshness window of every client's
     * entitlement cache at once. It is compared against Utils.now() values in getEntitlementsInfo.
     */
    public static long MaxEntitlementMillis = 5000;

    /**
     * Keyed by user name, with one map per client instance. It is concurrent, so lookups and puts
     * from different threads need no extra locking. Entries are overwritten on reload and never
     * removed here.
     */
    public Map<String, CachedEntitlementInfo> entitlementInfoMap = new ConcurrentHashMap<String, SecurityDefinitionClient.CachedEntitlementInfo>();

    // encoded texts, decoded once when the class is loaded
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };

    /**
     * Each char is XORed with a key picked by its index modulo 5, and the result is interned.
     * Applying the same transform twice gives back the input.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The super call must come first because it sets the shared field used on the next line.
     * Registration with the shared object happens before setUpAdvisories.
     */
    public SecurityDefinitionClient(String tickoServices, String user, String password, String clientId, SecurityDefinitionClientShared shared)
    {
        super(tickoServices, user, password, clientId, shared);
        this.shared.addClient(this);
        setUpAdvisories();
    }

    @Override
    protected ServerType getServerType()
    {
        return ServerType.SECURITYDEFINITION;
    }

    @Override
    public void close()
    {
        super.close();
    }

    /**
     * The constructor accepts only a SecurityDefinitionClientShared and hands it to the base
     * class, which is what this downcast relies on.
     */
    public SecurityDefinitionClientShared getShared()
    {
        return (SecurityDefinitionClientShared)shared;
    }

    /**
     * Unlike the other lookups, this one is synchronized, so concurrent calls to it on the same
     * client run one at a time.
     */
    public synchronized SecurityDefinition getSecurityDefinition(String symbol, String exchange)
    {
        return getShared().getSecurityDefinition(symbol, exchange);
    }

    public SecurityDefinition getSecurityDefinition(String exchSym)
    {
        return getShared().getSecurityDefinition(exchSym);
    }

    public SecurityDefinition getSecurityDefinitionBySymbolOnly(String symbol)
    {
        return getShared().getSecurityDefinitionBySymbolOnly(symbol);
    }

    public Map<String, SecurityDefinition> getSecurityDefinitionsBySymbolsOnly(Collection<String> symbols)
    {
        return getShared().getSecurityDefinitionsBySymbolsOnly(symbols);
    }

    public SecurityDefinitionList getSecurityDefinitionsByExchSyms(Collection<String> exchSyms)
    {
        return getShared().getSecurityDefinitionsByExchSyms(exchSyms);
    }

    public SecurityDefinitionList getSecurityDefinitions(String exchange, Collection<String> symbols)
    {
        return getShared().getSecurityDefinitions(exchange, symbols);
    }

    public SecurityDefinitionList getSecurityDefinitions(String space, String exchange, SecurityType type)
    {
        return getShared().getSecurityDefinitions(space, exchange, type);
    }

    public SecurityDefinitionList getSecurityDefinitions(SecuritySelector selector)
    {
        return getShared().getSecurityDefinitions(selector);
    }

    public SecurityDefinitionList getSecurityDefinitions(SecuritySelector... selectors)
    {
        return getShared().getSecurityDefinitions(selectors);
    }

    public SecurityDefinitionList getSecurityDefinitions(Collection<SecuritySelector> selectors)
    {
        return getShared().getSecurityDefinitions(selectors);
    }

    /**
     * An unknown symbol leaves the exchange empty, and that empty name is still passed on to the
     * exchange lookup.
     */
    public String getSourceFromSymbol(String symbol, boolean wantQuotes)
    {
        SecurityDefinition secDef = getSecurityDefinitionBySymbolOnly(symbol);
        String exchange = "";
        if (secDef != null)
            exchange = secDef.getExchange();
        return getExchangeSourceFromExchange(exchange, wantQuotes);
    }

    public String getExchangeSourceFromExchange(String exchange, boolean wantQuotes)
    {
        exchange = upper(exchange);
        ExchangeInfo ei = getExchangeInfoFromName(exchange);
        String exchSource = ei.source;
        boolean isLive = isLiveExchange(exchange, wantQuotes);
        if (!isLive)
            exchSource += "";
        return exchSource;
    }

    /**
     * Answers true in every uncertain case: a user equal to STRINGS[0], no entitlements available,
     * or any exception. With wantQuotes, a quote entitlement alone is enough; without it, only a
     * depth entitlement counts. For example, an exchange listed only among quote exchanges is live
     * for wantQuotes=true and not live for false.
     */
    public boolean isLiveExchange(String exchange, boolean wantQuotes)
    {
        try
        {
            if (getUser().equals(STRINGS[0]))
                return true;
            EntitlementsInfo ei = getEntitlementsInfo();
            if (ei == null)
                return true;
            if (wantQuotes)
                return ei.getEntitledDepthExchanges().contains(exchange)
                        || ei.getEntitledQuoteExchanges().contains(exchange);
            return ei.getEntitledDepthExchanges().contains(exchange);
        } catch (Exception e)
        {
            logger.error(e, e);
            return true;
        }
    }

    /**
     * Wraps entitlements with the time they were loaded. loadTime is set when the object is built,
     * which is when a server reply gets stored.
     */
    static public class CachedEntitlementInfo extends EntitlementsInfo
    {
        public long loadTime = Utils.now();

        public CachedEntitlementInfo(EntitlementsInfo entitlementsInfo)
        {
            super(entitlementsInfo);
        }
    }

    public ExchangeInfo getExchangeInfoFromDescription(String description)
    {
        return getShared().getExchangeInfoFromDescription(description);
    }

    public ExchangeInfo getExchangeInfoFromName(String exch)
    {
        return getShared().getExchangeInfoFromName(exch);
    }

    public ArrayList<ExchangeInfo> getExchangeInfosForSource(String source)
    {
        return getShared().getExchangeInfosForSource(source);
    }

    public ArrayList<String> getExchangeNamesForSource(String source)
    {
        return getShared().getExchangeNamesForSource(source);
    }

    public ArrayList<ExchangeInfo> getAllExchangeInfos()
    {
        return getShared().getAllExchangeInfos();
    }

    public List<String> getAllExchangeSources()
    {
        return getShared().getAllExchangeSources();
    }

    public List<String> getAllExchanges()
    {
        return getShared().getAllExchanges();
    }

    public List<String> getAllExchanges(String source)
    {
        return getShared().getAllExchanges(source);
    }

    public void setSecurityDefinitionCacheMaxSize(int securityDefinitionCacheMaxSize)
    {
        getShared().setSecurityDefinitionCacheMaxSize(securityDefinitionCacheMaxSize);
    }

    public int getSecurityDefinitionCacheMaxSize()
    {
        return getShared().getSecurityDefinitionCacheMaxSize();
    }

    public void clearSecurityDefinitionCache()
    {
        getShared().clearSecurityDefinitionCache();
    }

    public synchronized void setSecurityDefinitionCacheClearPeriod(int securityDefinitionCacheClearPeriod)
    {
        getShared().setSecurityDefinitionCacheClearPeriod(securityDefinitionCacheClearPeriod);
    }

    @Override
    public TMMarketComplexes getMarketComplexesAndGroups(String user, boolean ignoreCache)
    {
        return getShared().getMarketComplexesAndGroups(user, ignoreCache);
    }

    @Override
    public TMMarketComplexes getMarketComplexesAndGroups(SymbolFinderSelector selector)
    {
        return getShared().getMarketComplexesAndGroups(selector);
    }

    @Override
    public List<SymbolFinderPath> getSymbolFinderPaths(SymbolFinderSearchSelector searchSelector)
    {
        return getShared().getSymbolFinderPaths(searchSelector);
    }

    @Override
    public String getActiveSecurity(ActiveSecurityRequestMessage activeSecurityRequest)
    {
        return getShared().getActiveSecurity(activeSecurityRequest);
    }

    /**
     * Tells the base class that this client does not want the client-control subscription.
     */
    @Override
    protected boolean shouldSubscribeToClientControl()
    {
        return false;
    }

    /**
     * Returns the current user's entitlements, or null if the server reply carries none or any
     * step throws.
     */
    public EntitlementsInfo getEntitlementsInfo()
    {
        try
        {
            logger.debug(getUser() + STRINGS[2]);
            CachedEntitlementInfo cachedEntitlementInfo = entitlementInfoMap.get(getUser());
            // Example: an entry loaded at 1000 with the default 5000 is served up to and including
            // now=6000 and refetched from 6001 on. A cache hit returns the CachedEntitlementInfo
            // wrapper itself.
            if (cachedEntitlementInfo != null && cachedEntitlementInfo.loadTime + MaxEntitlementMillis >= Utils.now())
                return cachedEntitlementInfo; // return the most recently loaded entitlements if available
            EntitlementsRequestMessage rm = new EntitlementsRequestMessage();
            rm.user = getUser();
            rm.isSet = false;
            // This is a blocking server round trip. Any exception from it or from the cast is
            // caught below and yields null.
            EntitlementsRequestMessage rmBack = (EntitlementsRequestMessage)getServerResponse(rm);
            if (rmBack.entitlementsInfo == null)
                logger.error(STRINGS[1]);
            else
            {
                // Only a non-null reply is cached, so a failed load is retried on the next call.
                // The caller gets the info object from the reply, not the cached wrapper.
                entitlementInfoMap.put(getUser(), new CachedEntitlementInfo(rmBack.entitlementsInfo));
                return rmBack.entitlementsInfo;
            }
        } catch (Exception e)
        {
            logger.error(e, e);
        }
        return null;
    }

}
