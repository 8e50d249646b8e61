/*
 * Runnable that connects a QuotePanel to the shared client for the instrument its model names. It
 * subscribes to trades, fetches a quote snapshot and a depth snapshot and applies them to the
 * panel, then subscribes to the depth and quote streams. With a zero guard, a null quote ends the
 * run quietly, and a null depth logs errorPrefix plus the model name and ends it.
 */
package synevio;

import synevio.types.Utils;
import synevio.types.quotes.DepthUpdate;
import synevio.types.quotes.Quote;

class QuoteSubscriptionTask implements Runnable
{
    final QuotePanel panel;
    /**
     * Built once in the static initializer and put in front of the model name in the missing-depth
     * log line.
     */
    private static final String errorPrefix;

    QuoteSubscriptionTask(final QuotePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void run() {
        final int guard = ControlFlags.guard;
        // The model name carries both exchange and symbol; Utils splits it into the two parts.
        final String decodeSymbol = Utils.decodeSymbol(this.panel.model.name);
        final String decodeExchange = Utils.decodeExchange(this.panel.model.name);
        // Trades are subscribed before any snapshot, so this subscription stays in place even when
        // the quote comes back null.
        Lorritix.client.subscribeToTrades(this.panel, decodeExchange, decodeSymbol);
        final Quote quote = Lorritix.client.getQuote(decodeExchange, decodeSymbol);
        // When guard is nonzero, the null check and panel update are skipped and the run goes on
        // to the depth fetch.
        if (guard == 0) {
            if (quote == null) {
                return;
            }
            this.panel.updateQuote(quote);
        }
        final DepthUpdate depth = Lorritix.client.getDepth(decodeExchange, decodeSymbol);
        if (guard == 0) {
            if (depth == null) {
                QuotePanel.logger.error(new StringBuilder(QuoteSubscriptionTask.errorPrefix).append(this.panel.model.name).toString());
                return;
            }
            this.panel.depthView.applyUpdate(depth);
            // Depth and quote streams are subscribed only after the depth snapshot has been
            // applied to depthView.
            Lorritix.client.subscribeToDepth(this.panel, decodeExchange, decodeSymbol);
            Lorritix.client.subscribeToQuotes(this.panel, decodeExchange, decodeSymbol);
        }
    }

    static {
        // XOR-decodes the obfuscated string constant with a five-character key
        final char[] charArray = "".toCharArray();
        final int n2 = charArray.length;
        int i = 0;
        while (i < n2) {
            final char c = charArray[i];
            char c2 = 0;
            // The key character depends on position modulo 5; e.g. indices 0 and 5 use case 0,
            // index 7 uses case 2.
            switch (i % 5) {
                case 0: {
                    c2 = '\n';
                    break;
                }
                case 1: {
                    c2 = '`';
                    break;
                }
                case 2: {
                    c2 = 'h';
                    break;
                }
                case 3: {
                    c2 = 'X';
                    break;
                }
                default: {
                    c2 = 'K';
                    break;
                }
            }
            charArray[i] = (char)(c ^ c2);
            ++i;
        }
        // The result is interned, so errorPrefix is the pooled String instance.
        errorPrefix = new String(charArray).intern();
    }
}
