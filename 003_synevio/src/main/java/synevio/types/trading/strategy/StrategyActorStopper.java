/*
 * Actor that, on becoming live, stops every actor listed in the inherited actorIds and then queues
 * a stop of itself. Each target is looked up by id, and an id that does not resolve raises
 * SynevioClientException partway through the loop. As a result, actors earlier in the list have
 * already been stopped when the exception is thrown.
 */
package synevio.types.trading.strategy;

import synevio.exceptions.SynevioClientException;

public class StrategyActorStopper extends StrategyActorStarter {
    private static final long serialVersionUID = 1L;

    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode("") };
    }

    // decodes the obfuscated string constants
    private static String decode(String s) {
        // Uses the same XOR scheme as StrategyActorStopOn but with a different five-value key, so
        // the two classes' constants are not interchangeable.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 72;
                    break;
                case 1:
                    k = 117;
                    break;
                case 2:
                    k = 91;
                    break;
                case 3:
                    k = 97;
                    break;
                default:
                    k = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }

    public StrategyActorStopper() {
        super();
    }

    public StrategyActorStopper(Strategy strat, String actorType,
            String paramPrefix) {
        super(strat, actorType, paramPrefix);
    }

    public StrategyActorStopper(Strategy strat, String actorType,
            String paramPrefix, StrategyActor parentActor) {
        super(strat, actorType, paramPrefix, parentActor);
    }

    @Override
    protected void initTypeType() {
        // Builds the type string by appending a fixed suffix to actorType.
        actorTypeTypes = actorType + strings[3];
    }

    @Override
    public void onChangeActive(PotentialState oldActive,
            boolean isLive) {
        // This branch runs only when oldActive is LIVE and isLive is true. Other transitions do
        // nothing.
        if (oldActive == PotentialState.LIVE && isLive) {
            for (Long id : actorIds) {
                StrategyActor starting = this.getStrategyActor(id);
                if (starting == null)
                    throw new SynevioClientException(strings[2]);
                // Each target is stopped with this actor's id as the source, together with a fixed
                // label.
                starting.stop(this.getId(), strings[1]);
            }
            // The actor queues its own stop only after every target has been told to stop.
            stopQueued(this.getId(), strings[0]);
        }
    }
    
    /*** Final methods ***/

    @Override
    protected StrategyActor getTracedInstance() {
        return new StrategyActorStopper();
    }
}
