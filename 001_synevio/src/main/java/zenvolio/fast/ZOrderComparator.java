/*
 * Orders chart windows so visible ones come first, non-iconified ones before iconified, and the
 * rest by their z-order on AppConfig.desktop; two invisible windows compare equal.
 */
package zenvolio.fast;

import synevio.AppConfig;

import java.util.Comparator;

/**
 * เรียงหน้าต่างชาร์ต: หน้าต่างที่มองเห็นก่อน แล้วตาม z-order
 */
public class ZOrderComparator implements Comparator<ChartContext> {

	final AppConfig owner;
	
	public ZOrderComparator(AppConfig actionController) {
		owner = actionController;
	}

	@Override
	public int compare(ChartContext o1, ChartContext o2) {
		// มองไม่เห็นทั้งคู่ ถือว่าเท่ากัน
		if (!o1.isVisible() && !o2.isVisible()) {
			return 0;
		}
		if (!o1.isVisible()) {
			return 1;
		}
		if (!o2.isVisible()) {
			return -1;
		}

		// หน้าต่างที่ย่อไว้ให้อยู่ท้าย
		if (o1.isIcon() != o2.isIcon()) {
			return o1.isIcon() ? 1 : -1;
		}
		
		// เรียงตาม z-order บน desktop
		int order1 = AppConfig.desktop.getComponentZOrder(o1);
		// With o1 at index 0 and o2 at index 2, signum(2 - 0) = 1 puts o1 after o2, so higher
		// z-order indexes sort first.
		return Integer.signum(AppConfig.desktop.getComponentZOrder(o2) - order1);
	}

}
