/*
 * Client for the risk server that delivers risk updates to listeners and answers one-off risk
 * queries. subscribeToRisk resolves a trader's group and subgroup, builds the risk topic and wraps
 * the listener in a RiskListenerHandler that runs callbacks on the misc executor. Handlers are
 * kept in riskHandlers under a group, subgroup and trader key so unsubscribeToRisk can find the
 * same handler again. getRiskInfos sends a request and gathers every response into one map. The
 * constructor registers the client with its shared object, and close drops subscriptions and
 * handlers before the base close.
 */
package synevio.clients;

import synevio.interfaces.RiskProvider;
import synevio.listeners.RiskListener;
import synevio.types.Defs;
import synevio.types.ServerType;
import synevio.types.account.SubAccountId;
import synevio.types.account.UserAndGroup;
import synevio.types.account.UserGeneralInfo;
import synevio.types.jms.RequestMessage;
import synevio.types.risk.GetRiskInfosMessage;
import synevio.types.risk.RiskInfo;
import synevio.types.risk.RiskInfoMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

//
//	RiskClient - retrieves Risk information
//
public class RiskClient extends BaseClient implements RiskProvider
{
	public final static int RiskClientVersion= 1;
	

	//
	//	RiskClient()
	//
	public RiskClient(String aTrader, String aRoute, String aUsername, String aPassword, RiskClientShared aShared) 
	{
		super(aTrader, aRoute, aUsername, aPassword,aShared);
		aShared.addClient(this);
	}

	//
	//	subscribeToRisk()
	//	action: subscribes to risk updates via a RiskListener. will recognize when
	//	there are updates on the risk
	//	parameters: a string that is the trader we will receive risk updates for, and the
	//	RiskListener to handle the risk updates.
	//
	@Override
	public void subscribeToRisk(String aTrader, RiskListener aRiskListener)
	{
		// The trader is upper-cased here and in unsubscribeToRisk so both build the same key and
		// topic.
		aTrader = aTrader.toUpperCase();
		UserAndGroup userAndGroup = getUserAndGroup(aTrader);
		if (userAndGroup == null)
		{
			logger.error( STRINGS[5] + aTrader + STRINGS[4] + getTrader());
			return;
		}
		
		String group= userAndGroup.getGroup();
		String subGroup= userAndGroup.getSubgroup();
		String topicName= Defs.getRiskTopic(STRINGS[2], group,subGroup, aTrader);
		RiskListenerHandler rlh = new RiskListenerHandler(aRiskListener, getMiscExecutor());
		String key = group + STRINGS[0] + subGroup + STRINGS[0] + aTrader;
		// A second subscription for the same key replaces the stored handler, so a later
		// unsubscribe finds only the newest one.
		riskHandlers.put(key, rlh);
		super.subscribeToTopic(topicName, STRINGS[6], true, false, rlh);
	}
	
	@Override
	public void unsubscribeToRisk(String aTrader, RiskListener aRiskListener)
	{
		aTrader = aTrader.toUpperCase();
		// The lookup here is getUserGeneralInfo, not getUserAndGroup, but the key is built the
		// same way so it matches the one stored at subscribe time.
		UserGeneralInfo userGeneralInfo = getUserGeneralInfo(aTrader);
		if (userGeneralInfo == null)
		{
			logger.error( STRINGS[1] + aTrader + STRINGS[3] + getTrader());
			return;
		}
		
		String group= userGeneralInfo.getGroup();
		String subGroup= userGeneralInfo.getSubgroup();
		String topicName= Defs.getRiskTopic(STRINGS[2],group,subGroup,aTrader);
		
		String key = group + STRINGS[0] + subGroup + STRINGS[0] + aTrader;
		// The handler is found by key alone; the listener argument is not compared.
		RiskListenerHandler handler= riskHandlers.remove(key);
		if (handler != null)
		{
			super.unsubscribeToTopic(topicName, handler);
		}
	}

	public void subscribeToRiskTopic(String aTopicName)
	{
		// Subscribes the client itself by raw topic name; unsubscribeToRiskTopic must be given the
		// same name.
		super.subscribeToTopic(aTopicName, STRINGS[6], true, false, this);
	}

	public void unsubscribeToRiskTopic(String aTopicName)
	{
		super.unsubscribeToTopic(aTopicName, this);
	}
	
	//
	// required methods to get past the super class
	//
	
	@Override
	public RiskClientShared getShared()
	{
		return (RiskClientShared) shared;
	}

	@Override
	protected boolean shouldSubscribeToClientControl()
	{
		// the risk client takes no control messages
		return false;
	}

	@Override
	public int getClientVersion() 
	{
		return RiskClientVersion;
	}

	@Override
	public ServerType getServerType()
	{
		return ServerType.RISK;
	}
	
	@Override
	public void close()
	{
		// Removes this client from every topic matching the risk prefix before the handler map is
		// emptied and the base close runs.
		unsubscribeListenerToAllTopicsMatching(this, STRINGS[2]);
		riskHandlers.clear();
		super.close();
	}

	//
	//	RiskListenerHandler
	//
	public static class RiskListenerHandler extends XHandler<RiskListener>
	{
		public RiskListenerHandler(RiskListener aRiskListener, ExecutorService executor)
		{
			super(aRiskListener, executor);
		}

		@Override
		public void runForListener(RiskListener aListener, Object message) 
		{
			// The message must be a RiskInfoMessage; any other type fails the cast.
			aListener.onRiskUpdate(((RiskInfoMessage)message).riskInfo);
		}
	}
	
	private Map<String, RiskListenerHandler> riskHandlers = new HashMap<String,RiskListenerHandler>();

	@Override
	public Map<SubAccountId, RiskInfo> getRiskInfos(String aAccount)
	{
		// Final so the anonymous response handler can fill it; the caller always gets a map, empty
		// or partial if the request fails.
		final HashMap<SubAccountId, RiskInfo> answer = new HashMap<SubAccountId, RiskInfo>();
		
		try
		{
			logger.debug(STRINGS[7]);
			GetRiskInfosMessage msg = new GetRiskInfosMessage(aAccount);
			getServerResponses(msg, new RequestMessage.Handler<GetRiskInfosMessage>()
			{
				@Override
				public void handleServerResponse(GetRiskInfosMessage message)
				{
					if (message.riskInfoMap != null)
					{
						// Responses are merged in order, so a later entry for the same
						// SubAccountId overwrites an earlier one; responses without a map are
						// skipped.
						answer.putAll(message.riskInfoMap);
					}
				}
				
				@Override
				public void endServerResponse()
				{
					
				}
			});
			
			logger.debug(STRINGS[8]);
		}
		catch (Exception e)
		{
			logger.error(e,e);
		}
		return answer;
	}
	
	private static final String[] STRINGS;
	
	static
	{
		// Filled once when the class loads, before any method reads the table.
		final String[] strs = new String[9];
		strs[0] = decode("");
		strs[1] = decode("");
		strs[2] = decode("");
		strs[3] = decode("");
		strs[4] = decode("");
		strs[5] = decode("");
		strs[6] = decode("");
		strs[7] = decode("");
		strs[8] = decode("");
		STRINGS = strs;
	}

	// each character is XORed with a key that cycles every five positions
	private static String decode(String str)
	{
		final char[] chars = str.toCharArray();
		for (int charIndex = 0; charIndex < chars.length; charIndex++)
		{
			int decryptKey;
			// The key depends only on position modulo 5, e.g. index 7 gives 7 % 5 = 2 and key 65.
			switch (charIndex % 5) {
			case 0:
				decryptKey = 57;
				break;
			case 1:
				decryptKey = 16;
				break;
			case 2:
				decryptKey = 65;
				break;
			case 3:
				decryptKey = 68;
				break;
			default:
				decryptKey = 23;
				break;
			}
			chars[charIndex] = (char)(chars[charIndex] ^ decryptKey);
		}
		// Interned, so equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
