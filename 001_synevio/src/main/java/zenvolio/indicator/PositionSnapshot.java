/*
 * Per-bar indicator state that also carries an entry position and an exit position. copyFrom moves
 * both along with the base state, and update defers to the base.
 */
package zenvolio.indicator;

import synevio.types.account.Position;

class PositionSnapshot extends IndicatorState 
{
    public Position entryPosition;
    public Position exitPosition;

    /********************************************************************/

    public PositionSnapshot() {
        super();
    }

    /********************************************************************/

    @Override
    public IndicatorState copyFrom(IndicatorState other) 
    {
        // other must be a PositionSnapshot or the cast throws; the Position references are shared
        // rather than cloned.
        PositionSnapshot src = (PositionSnapshot) other;
        entryPosition = src.entryPosition;
        exitPosition = src.exitPosition;
        return super.copyFrom(other);
    }

    /********************************************************************/

    @Override
    public void update() 
    {
        super.update();
    }

    /********************************************************************/
}
