/*
 * One-way request to define a spread from legs; every accessor forwards to a
 * UserDefinedSpreadRequestInfo created in the no-arg constructor.
 */
package synevio.types.jms;

import synevio.types.account.UserDefinedSpreadRequestInfo;
import synevio.types.trading.SpreadLeg;

import java.util.List;

public class UserDefinedSpreadRequestMessage extends RequestMessage {
	UserDefinedSpreadRequestInfo request;

	public UserDefinedSpreadRequestMessage()
	{
		super();
		this.expectsReply = false;
		request = new UserDefinedSpreadRequestInfo();
	}

	public UserDefinedSpreadRequestMessage(SpreadLeg... legs) {
		this();
		// A null array adds nothing; otherwise the legs are added in array order through addLeg.
		if (legs != null) {
			for (SpreadLeg l : legs) {
				addLeg(l);
			}
		}
	}

	public void addLeg(SpreadLeg l) {
		request.addLeg(l);
	}

	public void addLeg(String s, String e, Integer i) {
		request.addLeg(s, e, i);
	}

	public void setLegs(List<SpreadLeg> legs) {
		request.setLegs(legs);
	}

	public List<SpreadLeg> getLegs() {
		return request.getLegs();
	}

	public String getId() {
		return request.getId();
	}

	public void setId(String id) {
		request.setId(id);
	}
}
