/*
 * Runnable that performs one keyed map notification on an executor. It runs the map handler's
 * before hook, then the key's subset handlers, then the all-keys handlers, then the after hook.
 * Both hooks are skipped when the flag is true.
 */
package synevio.clients;

class MapHandlerNotifyTask implements Runnable
{
	MapHandlerNotifyTask(BaseClient.MapHandler base, boolean flag, Object obj, Object obj1, BaseClient.ListHandler listhandler, BaseClient.ListHandler listhandler1)
	{
		helper = base;
		skipRunBeforeF = flag;
		keyF = obj;
		toUpdateF = obj1;
		subsetOfHandlers = listhandler;
		allHandlers = listhandler1;
	}

	public void run()
	{
		// Each step is optional: null hooks or handler lists are skipped, so a missing subset
		// still lets all-keys handlers run.
		if(helper.runBeforeListeners != null && !skipRunBeforeF)
			helper.runBeforeListeners.runBeforeListeners(keyF, toUpdateF);
		if(subsetOfHandlers != null)
			subsetOfHandlers.notifyListenersHelper(toUpdateF, true);
		if(allHandlers != null)
			allHandlers.notifyListenersHelper(toUpdateF, true);
		if(helper.runAfterListeners != null && !skipRunBeforeF)
			helper.runAfterListeners.runAfterListeners(keyF, toUpdateF);

	}



	private final boolean skipRunBeforeF;
	private final Object keyF;
	private final Object toUpdateF;
	private final BaseClient.ListHandler subsetOfHandlers;
	private final BaseClient.ListHandler allHandlers;
	final BaseClient.MapHandler helper;
}
