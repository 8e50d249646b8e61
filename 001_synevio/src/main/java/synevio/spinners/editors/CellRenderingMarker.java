package synevio.spinners.editors;

/**
 * A marker interface for JTable cell renderers.
 * 
 */
public interface CellRenderingMarker
{

}
