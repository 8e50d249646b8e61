package synevio;

import synevio.types.positions.FillFilterMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The account summary's combo of what the positions table lists: positions and fills, fills, or positions.
 */
class PositionComboListener implements ActionListener
{
	final PositionsFrame owner;

	PositionComboListener(PositionsFrame owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		int index = owner.fillFilterCombo.getSelectedIndex();
		if (index < 0)
			return;
		owner.balanceModel.fillFilter = FillFilterMode.values()[index];
		owner.resetModels();
	}
}
