/*
 * Logs a start message, loads the account positions for the view that encloses the given reset
 * handler, and asks those positions to reinitialize the account.
 */
package synevio.guiBuilder;

import synevio.types.account.AccountPositions;

class AccountReinitTask implements Runnable
{

	final PositionResetHandler owner;

	AccountReinitTask(PositionResetHandler owner) {
		this.owner = owner;
	}

	public void run()
	{
		AccountView.log.info(AccountReinitTask.startMessage);
		AccountPositions pos = AccountView.loadPositions(PositionResetHandler.outerOf(this.owner));
		// Unless ParamEditor.bypassChecks is set, a null result ends the task without
		// reinitializing, and the positions are loaded a second time before use.
		if (!ParamEditor.bypassChecks)
		{
			if (pos == null)
			{
				return;
			}
			pos = AccountView.loadPositions(PositionResetHandler.outerOf(this.owner));
		}
		pos.reinitializeAccount();
	}

	private static final String startMessage;

	/**
	 * startMessage is built by XORing each character with one of five keys chosen by index modulo
	 * 5, then interned; for example, index 7 gives 7 % 5 = 2, which selects key 35.
	 */
	static
	{
		char[] chars;
		int i;
		int len;
		chars = "".toCharArray();
		len = chars.length;
		for (i = 0; len > i; ++i)
		{
			char ch = chars[i];
			char key;
			switch (i % 5)
			{
			case 0:
				key = 94;
				break;
			case 1:
				key = 13;
				break;
			case 2:
				key = 35;
				break;
			case 3:
				key = 65;
				break;
			default:
				key = 32;
				break;
			}
			chars[i] = (char) (ch ^ key);
		}
		startMessage = new String(chars).intern();
	}
}
