package synevio.strategyframe;

/*
 * Marker interface.
 */

public interface StrategyFrameMarker {

}
