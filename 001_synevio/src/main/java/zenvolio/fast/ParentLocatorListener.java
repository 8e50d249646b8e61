/*
 * Opens OptionChainFrame relative to where the tool button sits. It first walks up the button's
 * parent chain for a ChartContext and opens against that; failing that, it walks up again for a
 * FrameRootPane and opens against that pane's content, or against null if the chain ends without
 * one.
 */
package zenvolio.fast;

import synevio.FrameRootPane;
import synevio.OptionChainFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * เปิดหน้าต่างโดยอิงกับชาร์ต หรือเฟรมที่ปุ่มอยู่
 */
class ParentLocatorListener implements ActionListener {

	ToolButton2 source;
	private StringListLabel listener;

	ParentLocatorListener(ToolButton2 source, StringListLabel listener) {
		this.source = source;
		this.listener = listener;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final boolean enabledFlag = ParamsInd.sEnabled;
		Component parent = source.getParent();
		// เดินขึ้นไปเรื่อย ๆ จนเจอชาร์ต
		while (!enabledFlag) {
			if (!(parent == null || parent instanceof ChartContext)) {
				parent = parent.getParent();
			} else {
				break;
			}
		}
		if (parent instanceof ChartContext) {
			OptionChainFrame.open(parent, listener);
			return;
		}
		
		// ไม่อยู่ในชาร์ต เดินขึ้นไปเรื่อย ๆ จนเจอเฟรม
		parent = source.getParent();
		while (!enabledFlag) {
			if (!(parent == null ||
					parent instanceof FrameRootPane)) {
				parent = parent.getParent();
			} else {
				break;
			}
		}
		if (parent instanceof FrameRootPane) {
			// The root pane's content component, not the pane itself, becomes the reference for
			// opening.
			parent = ((FrameRootPane) parent).content;
		}
		OptionChainFrame.open(parent, listener);
	}

}
