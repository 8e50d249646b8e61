package synevio.types.positions;

/**
 * The controller of the positions: the account positions window logs under its name.
 */
public class PositionController
{
}
