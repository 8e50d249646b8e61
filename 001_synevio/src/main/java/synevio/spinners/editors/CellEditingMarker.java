package synevio.spinners.editors;

/**
 * A marker interface for JTable cell editors.
 * 
 */
public interface CellEditingMarker
{

}
