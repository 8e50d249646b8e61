package zenvolio.fast;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Checks the indicator chosen as the source of another: it must not be computed, directly or through its own
 * sources, from the indicator being edited.
 */
public class IndicatorValidator {

	/** An error message, or null when the source may be used. */
	public static String validate(ParamsChartWindow window, String source, ParamsInd edited) {
		ArrayList<String> pending = new ArrayList<String>();
		HashSet<String> seen = new HashSet<String>();
		pending.add(source);
		while (!pending.isEmpty()) {
			String key = pending.remove(pending.size() - 1);
			if (key == null || !seen.add(key))
				continue;
			ParamsInd owner = window.findIndicatorIn(key, pending);
			if (owner != null && edited != null && owner.mId.equals(edited.mId))
				return "The indicator is computed from itself: " + source;
		}
		return null;
	}
}
