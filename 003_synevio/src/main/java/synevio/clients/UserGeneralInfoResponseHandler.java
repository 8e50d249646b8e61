/*
 * Gathers the user general-info entries from each response into the list the caller supplied;
 * endServerResponse does nothing.
 */
package synevio.clients;

import synevio.types.jms.RequestMessage;
import synevio.types.jms.UserGeneralInfoRequestMessage;

import java.util.List;

class UserGeneralInfoResponseHandler implements RequestMessage.Handler<UserGeneralInfoRequestMessage>
{
	final BaseClient.BaseClientHelperDefault helper;
	
	UserGeneralInfoResponseHandler(BaseClient.BaseClientHelperDefault base, List ll)
	{
		helper = base;
		ret = ll;
	}
	
	public void handleServerResponse(UserGeneralInfoRequestMessage userGeneralInfoRM) {
		// Only the map's values are added, so keys are dropped and the order follows the map's
		// iteration.
		ret.addAll(userGeneralInfoRM.userGeneralInfoMap.values());
	}
	
	public void endServerResponse() {

	}

	private final List ret;


}
