/*
 * Runnable that, when an executor runs it, calls notifyListenersHelper on the stored list handler
 * with the stored value and flag.
 */
package synevio.clients;

class ListHandlerNotifyTask implements Runnable
{
	ListHandlerNotifyTask(BaseClient.ListHandler base, Object obj, boolean flag)
	{
		helper = base;
		toUpdate = obj;
		skipRunBeforeF = flag;
	}

	public void run()
	{
		helper.notifyListenersHelper(toUpdate, skipRunBeforeF);
	}


	private final Object toUpdate;
	private final boolean skipRunBeforeF;
	final BaseClient.ListHandler helper;
}
