/*
 * Request message that expects a reply and is not sent as an object message; it names an account
 * and carries a RiskInfo per SubAccountId.
 */
package synevio.types.risk;

import synevio.types.account.SubAccountId;
import synevio.types.jms.RequestMessage;

import java.util.HashMap;
import java.util.Map;

public class GetRiskInfosMessage extends RequestMessage {
    public GetRiskInfosMessage() {
        expectsReply = true;
        objectMessage = false;
        account = "";
    }

    public GetRiskInfosMessage(String account) {
        this();
        this.account = account;
    }

    public GetRiskInfosMessage(GetRiskInfosMessage arg) {
        super(arg);
        expectsReply = true;
        objectMessage = false;
        // The new HashMap gives each message its own map, but both still share the same key and
        // RiskInfo objects.
        if (arg.riskInfoMap != null) {
            riskInfoMap = new HashMap<SubAccountId, RiskInfo>(arg.riskInfoMap.size());
            riskInfoMap.putAll(arg.riskInfoMap);
        }
    }

    public String account;

    public Map<SubAccountId, RiskInfo> riskInfoMap;
}
