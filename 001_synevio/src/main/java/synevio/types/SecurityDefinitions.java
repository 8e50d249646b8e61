package synevio.types;

import synevio.Lorritix;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.SecurityDefinitionList;
import synevio.types.trading.ExchangeNameAliases;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import zenvolio.fast.SettingsPanelMarker;
import zenvolio.fast.ChartContext;

/**
 * Helpers for looking up security definitions through Lorritix.client.
 */
public class SecurityDefinitions implements SettingsPanelMarker {
    public static SecurityDefinitionList buyList = null;
    public static SecurityDefinitionList sellList = null;
    public static Object lock = new Object();
    protected static SecurityDefinitions instance;

    public static boolean debugFlag = false;

    private SecurityDefinitions() {
    }

    public static SecurityDefinitions getInstance() {
        if (instance == null) {
            instance = new SecurityDefinitions();
        }
        return instance;
    }

    /**
     * Looks up the definitions for the given encoded exchange + symbol
     * strings, in the order of the given symbols.
     */
    public static ArrayList<SecurityDefinition> getDefinitionsForExchSyms(Collection<String> symbols) {
        final boolean DEBUG = SecurityDefinitions.debugFlag;

        ArrayList<String> isoExchSyms = new ArrayList<String>();
        ArrayList<SecurityDefinition> returnList = new ArrayList<SecurityDefinition>();
        String currentSymbol;
        Iterator<String> symsIterator = symbols.iterator();
        Iterator<SecurityDefinition> defsIterator;
        int idx = 0;

        while (symsIterator.hasNext()) {
            currentSymbol = (String)symsIterator.next();
            isoExchSyms.add(
                    Utils.encodeExchangeAndSymbol(
                            Utils.decodeExchange(currentSymbol),
                            Utils.decodeSymbol(currentSymbol)));
        }

        SecurityDefinitionList returnedDefinitions = Lorritix.client.getSecurityDefinitionsByExchSyms(isoExchSyms);

        ArrayList<String> symbolList = new ArrayList<String>();
        for(symbolList.addAll(symbols); idx < symbolList.size(); idx++) {
            currentSymbol = (String)symbolList.get(idx);

            // take the first matching definition for each symbol
            for(defsIterator = returnedDefinitions.iterator(); defsIterator.hasNext();) {
                SecurityDefinition def = (SecurityDefinition)defsIterator.next();
                if (def.getExchSym().equals(currentSymbol)) {
                    returnList.add(def);
                    defsIterator.remove();
                    break;
                }
            }
        }

        if (ChartContext.flag == true) {
            SecurityDefinitions.debugFlag = !DEBUG;
        }

        return returnList;
    }


    /**
     * Looks up a SecurityDefinition, given an encoded exchange and symbol.
     *
     * @param exchangeAndSymbol an encoded exchange + a symbol.
     * @return SecurityDefinition by symbol.
     */
    public static SecurityDefinition getDefinitionByEncoded(String exchangeAndSymbol) {
        String decodedExchange = Utils.decodeExchange(exchangeAndSymbol);
        String decodedSymbol = Utils.decodeSymbol(exchangeAndSymbol);
        return getDefinition(ExchangeNameAliases.iso(decodedExchange), decodedSymbol);
    }

    /**
     * Returns a SecurityDefinition by looking up an exchange and a symbol if provided.
     * <p/>
     * If an empty or null exchange is given, the symbol alone is looked up.
     *
     * @param exchange a given exchange (iso) or empty value
     * @param symbol   the requested symbol
     * @return SecurityDefinition found
     */
    public static SecurityDefinition getDefinition(String exchange, String symbol) {
        if (exchange == null || exchange.isEmpty())
            return Lorritix.client.getSecurityDefinition(symbol);
        return Lorritix.client.getSecurityDefinition(ExchangeNameAliases.iso(exchange), symbol);
    }

    public static SecurityDefinition getDefinitionBySymbol(String symbol) {
        if (symbol == null) {
            return null;
        }
        return Lorritix.client.getSecurityDefinition(symbol);
    }

}
