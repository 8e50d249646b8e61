/*
 * Builds the display widgets for one security, found by its encoded exchange-and-symbol key. These
 * include bid, ask, exchange and symbol header cells, price, change, limit, leg, spread and time
 * fields, report rows, flag inputs, a trend chart and a strategy entry. For exchange strategies
 * the constructor also composes a tooltip on the symbol cell that lists the option type, the
 * strategy type and every leg. getEncodedKey later turns the shown exchange and symbol text back
 * into a key. Text fragments come from a table of strings decoded once when the class loads.
 */
package synevio;

import synevio.autostrategy.StrategyEntry;
import synevio.types.SecurityDefinitions;
import synevio.types.Utils;
import synevio.SynevioLocales;
import synevio.types.trading.ExchangeNameAliases;
import synevio.types.trading.OrderSide;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.SecurityDefinitionLeg;

class SecurityDetailsPanel {

    ConfigHolder context;
    PriceField mainPriceView;
    PriceField changesView;
    RefreshingNumericLabel changesFlag;

    ReportRow quantityView;
    ReportRow quantityToggle;
    PriceField priceView;
    PriceField limitView;
    PriceField legView;
    PriceField legDetailView;
    PriceField legSummaryView;
    PriceField bidDetailView;
    PriceField askDetailView;
    PriceField timeView;
    PriceField spreadView;
    PriceField spreadDetailView;
    RefreshingNumericLabel priceFlag;
    RefreshingNumericLabel limitFlag;
    RefreshingNumericLabel statusFlag;
    RefreshingNumericLabel volumeFlag;
    RefreshingNumericLabel timeFlag;
    FlagInput stopView;
    FlagInput spreadInput;
    FlagInput spreadFlagInput;
    ReportRow stopToggle;
    ReportRow stopFlagToggle;
    ReportRow priceFlagToggle;
    ReportRow priceToggle;
    ReportRow limitToggle;
    ReportRow limitFlagToggle;
    ReportRow bidToggle;
    ReportRow askToggle;
    AntialiasedIconButton chartView;
    TrendChart orderBook;
    ModelHeaderCell bidField;
    ModelHeaderCell askField;
    ModelHeaderCell symbolField;
    ModelHeaderCell exchangeField;

    StrategyEntry strategyInfo;

    Long lastSelection;

    public SecurityDetailsPanel(ConfigHolder context, String encodedExchSym) {
        this.context = context;
        // The constructor dereferences definition with no null check, so encodedExchSym must name
        // a known definition.
        SecurityDefinition definition = SecurityDefinitions.getDefinitionByEncoded(encodedExchSym);
        bidField = new ModelHeaderCell(context);
        askField = new ModelHeaderCell(context);
        // The exchange cell shows the alias from ExchangeNameAliases.nice, which getEncodedKey
        // reverses with ExchangeNameAliases.iso.
        exchangeField = new ModelHeaderCell(context, ExchangeNameAliases.nice(definition.getExchange()));
        symbolField = new ModelHeaderCell(context, definition.getSymbol());
        if (definition.isExchangeStrategy()) {
            // The tooltip is assembled as strings[2], the option type text, the strategy type
            // description and strings[1]. Each leg then adds its ratio quantity, a space, its
            // symbol and strings[1], and strings[4] closes the text.
            StringBuilder strategyDescription = new StringBuilder(40);
            String type = "";
            if (definition.isExchangeStrategy()) {
                // CALL picks strings[3] and PUT picks strings[5]; any other option type leaves
                // type at its initial value.
                switch (definition.getOptionType()) {
                case CALL:
                    type = strings[3];
                    break;
                case PUT:
                    type = strings[5];
                    break;
                }
            }
            strategyDescription.append(strings[2]);
            strategyDescription.append(type);
            strategyDescription.append(definition.getExchangeStrategyType().getDescription());
            strategyDescription.append(strings[1]);
            for (SecurityDefinitionLeg leg : definition.getLegs()) {
                strategyDescription.append(leg.getSide() == OrderSide.BUY ? "" : "");
                // Only the integer part of the ratio quantity is shown through intValue; for
                // example, a ratio of 2.5 appears as 2.
                strategyDescription.append(new Integer(leg.getRatioQuantity().intValue()));
                strategyDescription.append(" ");
                strategyDescription.append(leg.getSymbol());
                strategyDescription.append(strings[1]);
            }
            strategyDescription.append(strings[4]);
            symbolField.setToolTipText(strategyDescription.toString());
        }

        mainPriceView = new PriceField(context, definition);
        changesView = new ChangeLabel(context, definition);
        // Some fields are created and then switched to ChangeMode.CHANGES through refreshMode,
        // while others receive the mode as a constructor argument.
        changesView.refreshMode = ChangeMode.CHANGES;
        changesFlag = new RefreshingNumericLabel(context, ChangeMode.ALWAYS);
        quantityView = new ReportRow(context, false);
        quantityToggle = new ReportRow(context, true);

        priceView = new PriceField(context, definition);
        priceView.refreshMode = ChangeMode.CHANGES;
        priceFlag = new RefreshingNumericLabel(context, ChangeMode.CHANGES);
        priceToggle = new ReportRow(context, false);
        priceFlagToggle = new ReportRow(context, true);
        limitView = new PriceField(context, definition);
        limitView.refreshMode = ChangeMode.CHANGES;
        limitFlag = new RefreshingNumericLabel(context, ChangeMode.CHANGES);
        limitToggle = new ReportRow(context, false);
        limitFlagToggle = new ReportRow(context, true);
        legView = new PriceField(context, definition, ChangeMode.CHANGES);
        legDetailView = new PriceField(context, definition, ChangeMode.CHANGES);
        legSummaryView = new PriceField(context, definition, ChangeMode.CHANGES);

        chartView = new AntialiasedIconButton(context, ConfigHolder.buttonIcon);
        orderBook = new TrendChart(context, encodedExchSym);
        volumeFlag = new RefreshingNumericLabel(context, ChangeMode.CHANGES);
        bidDetailView = new PriceField(context, definition);
        askDetailView = new PriceField(context, definition);
        bidToggle = new ReportRow(context, true);
        askToggle = new ReportRow(context, true);
        statusFlag = new RefreshingNumericLabel(context, ChangeMode.CHANGES);
        strategyInfo = new StrategyEntry();
        // The strategy entry is keyed by the definition's exchange symbol. Its filePath is the
        // localized strings[0] template filled with that key, decoded by Utils.decodeSymbol.
        strategyInfo.key = definition.getExchSym();
        strategyInfo.filePath = SynevioLocales.getTextWithArgs(strings[0],
                new Object[] { Utils.decodeSymbol(strategyInfo.key) });

        timeFlag = new RefreshingNumericLabel(context, ChangeMode.CHANGES);
        timeView = new PriceField(context, definition, ChangeMode.CHANGES);
        stopView = new FlagInput(context, true);
        stopToggle = new ReportRow(context, true);
        stopFlagToggle = new ReportRow(context, false);
        spreadDetailView = new ChangeLabel(context, definition);
        spreadDetailView.refreshMode = ChangeMode.CHANGES;
        spreadView = new PriceField(context, definition, ChangeMode.CHANGES);
        spreadInput = new FlagInput(context, true);
        spreadFlagInput = new FlagInput(context, true);
        lastSelection = null;
    }

    /*
     * This returns the encoded exchange symbol and not the object which
     * represents the security definition.
     */
    public String getEncodedKey() {
        // Rebuilds the key from what the exchange and symbol cells currently display, so it equals
        // the constructor's key only while those texts are unchanged.
        String exchange = ExchangeNameAliases.iso(exchangeField.getText());
        String symbol = symbolField.getText();
        return Utils.encodeExchangeAndSymbol(exchange, symbol);
    }

    /**
     * Six fragments are decoded once at class initialization, and the constructor reads all six by
     * index.
     */
    private static final String[] strings;
    static {
        String[] obffuscatedStrings = new String[6];
        {
            obffuscatedStrings[0] = decode("");
            obffuscatedStrings[1] = decode("");
            obffuscatedStrings[2] = decode("");
            obffuscatedStrings[3] = decode("");
            obffuscatedStrings[4] = decode("");
            obffuscatedStrings[5] = decode("");
        }
        strings = obffuscatedStrings;
    }

    /* Reverses the XOR with a key that repeats every five characters. */
    private static String decode(String s) {
        // Each character is XORed with the key for its position modulo 5, cycling through 35, 57,
        // 12, 111 and 10; for example, index 7 gives 7 % 5 = 2 and key 12. Running the same pass
        // twice returns the input, and the result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 35;
                break;
            case 1:
                key = 57;
                break;
            case 2:
                key = 12;
                break;
            case 3:
                key = 111;
                break;
            default:
                key = 10;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
