package synevio.strategyframe;

import synevio.ColumnRenderer;

import java.util.ArrayList;
import java.util.List;

public class ItemHolder {
	public List<ColumnRenderer> items = new ArrayList<ColumnRenderer>();
}
