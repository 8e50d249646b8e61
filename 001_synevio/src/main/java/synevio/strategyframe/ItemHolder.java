/*
 * Holds a public, initially empty, mutable list of ColumnRendererMap items.
 */
package synevio.strategyframe;

import synevio.ColumnRendererMap;

import java.util.ArrayList;
import java.util.List;

public class ItemHolder {
	public List<ColumnRendererMap> items = new ArrayList<ColumnRendererMap>();
}
