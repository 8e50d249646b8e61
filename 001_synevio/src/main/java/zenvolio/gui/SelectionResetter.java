/*
 * Uses a NodeState as a two-step switch while AppFlags.flag is false. On an enabled state, reset
 * copies the back color, highlight color and rank from state.config, clears the highlight when
 * config.style is 4, and disables the state. On a disabled state, reset re-enables it and clears
 * both colors only when mf exactly equals the sentinel.
 */
package zenvolio.gui;

public class SelectionResetter
{
	public void reset(double key, double mf, NodeState state)
	{
		final boolean flag = AppFlags.flag;

		int b = state.enabled? 1 : 0;

		if( !flag )
		{
			if( b != 0 )
			{
				state.backColor = state.config.backColor;
				state.highlightColor = state.config.highlightColor;
				state.rank = state.config.rank;
				if( !flag )
				{
					if( state.config.style == 4 )
					{
						state.highlightColor = null;
					}
				}
				state.enabled = false;
				if( !flag )
				{
					return;
				}
			}

			// This exact sentinel value requests a reset
			b = ( mf > -8.7654231E08d )? 1 : ( mf == -8.7654231E08d )? 0 : -1;
		}

		if( b == 0 )
		{
			state.enabled = true;
			state.backColor = null;
			state.highlightColor = null;
		}
	}
}
