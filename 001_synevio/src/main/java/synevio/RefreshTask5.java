/*
 * Runnable that asks PositionsFrame to refresh the positions model of the frame it was built with.
 */
package synevio;

class RefreshTask5 implements Runnable
	{
		final PositionsFrame owner;

		RefreshTask5(PositionsFrame theirOwner)
		{
			this.owner = theirOwner;
		}

		@Override
		public void run()
		{
			PositionsFrame
			.refreshPositionsModelOf(this.owner);
		}
	}
