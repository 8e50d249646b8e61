package zenvolio.fast;

import synevio.AppConfig;

import synevio.ParamsListDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartActionListener implements ActionListener
{
	CrosshairMenu ownerWindow;
	final CrosshairMenu chartWindow;
	
	public ChartActionListener(CrosshairMenu window)
	{
		this.chartWindow = this.ownerWindow = window;
	}

	public void actionPerformed(ActionEvent event)
	{
		boolean enabled = ParamsInd.sEnabled;
		String command = event.getActionCommand();
		boolean matches = command.equals(CrosshairMenu.CMD_ADD_TAB);
		if (!enabled)
		{
			if (matches)
			{
				// User has elected to add a data tab to this chart.
				ParamsChartTab newTabController = CrosshairMenu.createTab(true, null, AppConfig.IntParseOptions, this.chartWindow, this.chartWindow.chart);
				if (newTabController == null)
					return;
				int idx = this.chartWindow.chart.mTabs.size();
				this.chartWindow.chart.addTab(newTabController, true);
				this.chartWindow.chart.selectTab(idx);
				this.chartWindow.attachTab(newTabController, -1);
				newTabController.mCursorListener = this.chartWindow;
				newTabController.mController = this.chartWindow;
				newTabController.mRenderer = this.chartWindow;
				newTabController.refreshCursor();
				return;
			}
			if (command.equals(CrosshairMenu.CMD_ADD_PCT))
			{
				// User has elected to add a PCT tab to this chart.
				if (this.chartWindow.chart.mPct == null)
					return;
				ParamsChartTab pctTab = this.chartWindow.createPctTab(true, AppConfig.IntParseOptions, this.chartWindow, this.chartWindow.chart, this.chartWindow.chart.mPct);
				if (pctTab == null)
					return;
				this.chartWindow.attachTab(pctTab, -1);
				pctTab.mCursorListener = this.chartWindow;
				pctTab.mController = this.chartWindow;
				pctTab.mRenderer = this.chartWindow;
				pctTab.refreshCursor();
				return;
			}
			if (command.equals(CrosshairMenu.CMD_REMOVE_PANEL))
			{
				// User has elected to remove the selected panel.
				if (this.chartWindow.selectedPanel == null)
					return;
				this.chartWindow.panelContainer.remove(this.chartWindow.selectedPanel);
				return;
			}
			if (command.equals(CrosshairMenu.CMD_RELOAD))
			{
				this.chartWindow.reload(true);
				return;
			}
			if (command.equals(CrosshairMenu.CMD_PROPERTIES))
			{
				this.chartWindow.showProperties();
				return;
			}
			if (command.equals(CrosshairMenu.CMD_RESET))
			{
				this.chartWindow.reset();
				return;
			}
			if (command.equals(CrosshairMenu.CMD_LINE_TOOL))
			{
				this.chartWindow.setMode(ChartActionListener.strings[0]);
				this.chartWindow.lineToolItem.setSelected(true);
				ParamsIndLine line = (ParamsIndLine) AppContext2.getInstance().getParams(ChartActionListener.strings[3]);
				this.chartWindow.selectedPanel.startDrawing(line.mLineColor, line.mLineWidth, 2);
				return;
			}
			if (command.equals(CrosshairMenu.CMD_SECOND_LINE_TOOL))
			{
				this.chartWindow.setMode(ChartActionListener.strings[0]);
				this.chartWindow.secondLineToolItem.setSelected(true);
				ParamsIndLine line = (ParamsIndLine) AppContext2.getInstance().getParams(ChartActionListener.strings[4]);
				this.chartWindow.selectedPanel.startDrawing(line.mLineColor, line.mLineWidth, 6);
				return;
			}
			if (command.equals(CrosshairMenu.CMD_RETRACEMENT_TOOL))
			{
				this.chartWindow.setMode(ChartActionListener.strings[0]);
				ParamsIndRetracement retracement = (ParamsIndRetracement) AppContext2.getInstance().getParams(ChartActionListener.strings[1]);
				this.chartWindow.selectedPanel.startDrawing(retracement.mLineColor, retracement.mLineWidth, 5);
				return;
			}
			if (command.equals(CrosshairMenu.CMD_FAN_LINES_TOOL))
			{
				this.chartWindow.setMode(ChartActionListener.strings[0]);
				ParamsIndFanLines fanLines = (ParamsIndFanLines) AppContext2.getInstance().getParams(ChartActionListener.strings[2]);
				this.chartWindow.selectedPanel.startDrawing(fanLines.mLineColor, fanLines.mLineWidth, 7);
				return;
			}
			if (command.equals(CrosshairMenu.CMD_OPTION_ON))
			{
				this.chartWindow.setOption(true);
				return;
			}
			if (command.equals(CrosshairMenu.CMD_OPTION_OFF))
			{
				this.chartWindow.setOption(false);
				return;
			}
			matches = command.equals(CrosshairMenu.CMD_PARAMS_LIST);
		}
		if (matches)
		{
			ParamsListDialog.showDialog(this.chartWindow);
		}
	}

	private static final String[] strings;
	static
	{
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			do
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
			while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
