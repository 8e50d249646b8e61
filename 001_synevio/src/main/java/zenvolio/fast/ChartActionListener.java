/*
 * Routes action commands fired by a chart window's controls to that window, held as an
 * ActionTarget. When ParamsInd.sEnabled is false, actionPerformed tests the command against a
 * chain of ActionTarget constants, runs the matching handler and returns. The handlers add a data
 * or PCT tab, remove the selected panel, reload, show properties, reset, switch an option on or
 * off, or start a drawing tool whose colour and width come from an indicator looked up through
 * AppContext2. The parameter-list command falls through to open ParamsListDialog.
 */
package zenvolio.fast;

import synevio.AppConfig;

import synevio.ParamsListDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartActionListener implements ActionListener
{
	/**
	 * The constructor sets both window fields to the same object; the handlers read only
	 * chartWindow.
	 */
	ActionTarget ownerWindow;
	final ActionTarget chartWindow;
	
	public ChartActionListener(ActionTarget window)
	{
		this.chartWindow = this.ownerWindow = window;
	}

	public void actionPerformed(ActionEvent event)
	{
		boolean enabled = ParamsInd.sEnabled;
		String command = event.getActionCommand();
		// Computed before the flag test so it can serve as the final dialog test; inside the
		// non-enabled branch it is replaced by the parameter-list comparison before that test is
		// reached.
		boolean matches = command.equals(ActionTarget.CMD_ADD_TAB);
		if (!enabled)
		{
			if (matches)
			{
				// User has elected to add a data tab to this chart.
				ParamsChartTab newTabController = ActionTarget.createTab(true, null, AppConfig.mainFrame, this.chartWindow, this.chartWindow.model);
				if (newTabController == null)
					return;
				// Taken from the size before adding, so with 3 existing tabs the selection moves
				// to index 3.
				int idx = this.chartWindow.model.mTabs.size();
				this.chartWindow.model.addTab(newTabController, true);
				this.chartWindow.model.setSelectedIndex(idx);
				this.chartWindow.attachTab(newTabController, -1);
				// The window is wired in as cursor listener, controller and renderer before
				// refreshCursor and reload run, so the new tab is fully attached when the chart
				// redraws.
				newTabController.mCursorListener = this.chartWindow;
				newTabController.mController = this.chartWindow;
				newTabController.mRenderer = this.chartWindow;
				newTabController.refreshCursor();
				this.chartWindow.reload(false);
				return;
			}
			if (command.equals(ActionTarget.CMD_ADD_PCT))
			{
				// User has elected to add a PCT tab to this chart.
				if (this.chartWindow.model.mPct == null)
					return;
				// Built from model.mPct; unlike the data tab it is not added to model.mTabs or
				// selected here.
				ParamsChartTab pctTab = this.chartWindow.createPctTab(true, AppConfig.mainFrame, this.chartWindow, this.chartWindow.model, this.chartWindow.model.mPct);
				if (pctTab == null)
					return;
				this.chartWindow.attachTab(pctTab, -1);
				pctTab.mCursorListener = this.chartWindow;
				pctTab.mController = this.chartWindow;
				pctTab.mRenderer = this.chartWindow;
				pctTab.refreshCursor();
				this.chartWindow.reload(false);
				return;
			}
			if (command.equals(ActionTarget.CMD_REMOVE_PANEL))
			{
				// User has elected to remove the selected panel.
				if (this.chartWindow.selectedPanel == null)
					return;
				this.chartWindow.panelContainer.remove(this.chartWindow.selectedPanel);
				return;
			}
			if (command.equals(ActionTarget.CMD_RELOAD))
			{
				this.chartWindow.reload(true);
				return;
			}
			if (command.equals(ActionTarget.CMD_PROPERTIES))
			{
				this.chartWindow.showProperties();
				return;
			}
			if (command.equals(ActionTarget.CMD_RESET))
			{
				this.chartWindow.reset();
				return;
			}
			if (command.equals(ActionTarget.CMD_LINE_TOOL))
			{
				// Each drawing tool switches the window to the mode named by strings[0], then
				// starts drawing on the selected panel with its indicator's colour and width; only
				// the last startDrawing argument differs per tool (2, 6, 5, 7).
				this.chartWindow.setMode(ChartActionListener.strings[0]);
				// The two line tools also tick their menu item; the retracement and fan-line tools
				// do not.
				this.chartWindow.lineToolItem.setSelected(true);
				ParamsIndLine line = AppContext2.getInstance().getIndicator(ChartActionListener.strings[3], ParamsIndLine.class);
				this.chartWindow.selectedPanel.startDrawing(line.mLineColor, line.mLineWidth, 2);
				return;
			}
			if (command.equals(ActionTarget.CMD_SECOND_LINE_TOOL))
			{
				this.chartWindow.setMode(ChartActionListener.strings[0]);
				this.chartWindow.secondLineToolItem.setSelected(true);
				ParamsIndLine line = AppContext2.getInstance().getIndicator(ChartActionListener.strings[4], ParamsIndLine.class);
				this.chartWindow.selectedPanel.startDrawing(line.mLineColor, line.mLineWidth, 6);
				return;
			}
			if (command.equals(ActionTarget.CMD_RETRACEMENT_TOOL))
			{
				this.chartWindow.setMode(ChartActionListener.strings[0]);
				ParamsIndRetracement retracement = AppContext2.getInstance().getIndicator(ChartActionListener.strings[1], ParamsIndRetracement.class);
				this.chartWindow.selectedPanel.startDrawing(retracement.mLineColor, retracement.mLineWidth, 5);
				return;
			}
			if (command.equals(ActionTarget.CMD_FAN_LINES_TOOL))
			{
				this.chartWindow.setMode(ChartActionListener.strings[0]);
				ParamsIndFanLines fanLines = AppContext2.getInstance().getIndicator(ChartActionListener.strings[2], ParamsIndFanLines.class);
				this.chartWindow.selectedPanel.startDrawing(fanLines.mLineColor, fanLines.mLineWidth, 7);
				return;
			}
			if (command.equals(ActionTarget.CMD_OPTION_ON))
			{
				this.chartWindow.setOption(true);
				return;
			}
			if (command.equals(ActionTarget.CMD_OPTION_OFF))
			{
				this.chartWindow.setOption(false);
				return;
			}
			// Last command in the chain: if it matches, control drops to the dialog check below.
			matches = command.equals(ActionTarget.CMD_PARAMS_LIST);
		}
		if (matches)
		{
			ParamsListDialog.showDialog(this.chartWindow);
		}
	}

	private static final String[] strings;
	static
	{
		// Every character is XORed with a key picked by its position modulo 5: positions 0 to 4
		// use 31, 88, 55, 119 and 125, and position 7 uses 55 because 7 % 5 = 2.
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			while (pos < chars.length)
			{
				int key;
				switch (pos % 5)
				{
				case 0:
					key = 31;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 119;
					break;
				default:
					key = 125;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			// Interned, so equal decoded strings share one instance.
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
