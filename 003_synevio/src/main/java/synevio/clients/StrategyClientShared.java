/*
 * Owns a fixed pool of eight single-thread scheduled executors for strategy work and hands them
 * out round-robin. One AtomicInteger both numbers the daemon threads the executors create and
 * picks the next executor. Creating a thread therefore also shifts which executor getStratExecutor
 * returns next. close releases the base resources first and then shuts down every executor.
 */
package synevio.clients;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class StrategyClientShared extends BaseClientShared
{
    ExecutorService[] stratExecutors;
    private AtomicInteger stratExecutorsIndex = new AtomicInteger(0);

    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public StrategyClientShared(String tickoServices, XClientShared xClientShared)
    {
        super(tickoServices, xClientShared);
        // Each executor runs its tasks one at a time in submission order, so work given to the
        // same executor never overlaps.
        stratExecutors = new ExecutorService[8];
        for (int i = 0; i < stratExecutors.length; i++)
            stratExecutors[i] = Executors.newSingleThreadScheduledExecutor(new ThreadFactory()
            {
                private final String threadNamePrefix = decode("");

                @Override
                public Thread newThread(Runnable r)
                {
                    Thread thread = new Thread(r);
                    // Daemon threads do not keep the JVM alive if close is never called.
                    thread.setDaemon(true);
                    thread.setName(threadNamePrefix + stratExecutorsIndex.incrementAndGet());
                    return thread;
                }

            });
    }

    @Override
    public void close()
    {
        super.close();
        // shutdown refuses new submissions but lets queued tasks finish, and it does not wait for
        // them.
        for (ExecutorService e : stratExecutors)
            e.shutdown();
    }

    public ExecutorService getStratExecutor()
    {
        // Example: with the counter at 10, the call raises it to 11 and returns executor 11 % 8 =
        // 3.
        return stratExecutors[stratExecutorsIndex.incrementAndGet() % stratExecutors.length];
    }
}
