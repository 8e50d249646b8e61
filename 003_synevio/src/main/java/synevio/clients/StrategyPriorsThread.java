/*
 * Runs on its own thread to send a listener the strategies that exist when it subscribes, then
 * signal that these priors are done. When the handler asks for priors, it fetches the trader's or
 * account's strategies, including stopped ones if the handler wants them. It then fetches the
 * active ones and queues one update per strategy. Every listener call is queued on
 * client.stratExecutor rather than made on this thread, and the completion signal is queued after
 * all the updates.
 */
package synevio.clients;

import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.StrategyListener;
import synevio.types.trading.strategy.StrategySelector;

import java.util.List;

class StrategyPriorsThread extends Thread
{
    private final String traderOrAccount;
    private final StrategyClient client;
    private final StrategyListener listener;
    final StrategyClient.StratHandler handler;

    // encoded texts, decoded once when the class is loaded
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode("") };

    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    StrategyPriorsThread(StrategyClient.StratHandler handler, String traderOrAccount, StrategyClient client, StrategyListener listener)
    {
        this.handler = handler;
        this.traderOrAccount = traderOrAccount;
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        if (handler.sendPrior)
        {
            StrategySelector ss = new StrategySelector(traderOrAccount, true, handler.wantsStopped, false);
            List list = client.getStrategies(ss);
            // Checked only once, after the first fetch. If the subscription ended meanwhile, the
            // thread stops without queuing any update or completion.
            if (!handler.getIsSubscribed())
                return;
            // A null list from the first fetch is reported as an unsuccessful completion (false),
            // and the active-strategy fetch is skipped.
            if (list == null)
            {
                client.stratExecutor.execute(new Runnable()
                {
                    public void run()
                    {
                        handler.safeSendPriorsComplete(listener, false);
                    }
                });
                return;
            }
            // si is final per iteration, so each queued task updates its own strategy.
            for (final StrategyInfo si : (List<StrategyInfo>)list)
            {
                StrategyClient.StratHandler.logger.info(STRINGS[2] + si.getId() + STRINGS[3]);
                client.stratExecutor.execute(new Runnable()
                {
                    public void run()
                    {
                        handler.safeUpdateStrategy(listener, si);
                    }
                });
            }
            if (list.size() == 0)
                StrategyClient.StratHandler.logger.info(STRINGS[1]);
            // now get the active strategies
            ss = new StrategySelector(traderOrAccount, true, false, true);
            List listActive = client.getStrategiesActive(ss, false);
            for (final StrategyInfo si : (List<StrategyInfo>)listActive)
            {
                StrategyClient.StratHandler.logger.info(STRINGS[2] + si.getId() + STRINGS[4]);
                client.stratExecutor.execute(new Runnable()
                {
                    public void run()
                    {
                        handler.safeUpdateStrategy(listener, si);
                    }
                });
            }
            if (listActive.size() == 0)
                StrategyClient.StratHandler.logger.info(STRINGS[0]);
        }
        // Also reached when sendPrior is false, so that listener still gets a successful
        // completion with no updates.
        client.stratExecutor.execute(new Runnable()
        {
            public void run()
            {
                handler.safeSendPriorsComplete(listener, true);
            }
        });
    }
}
