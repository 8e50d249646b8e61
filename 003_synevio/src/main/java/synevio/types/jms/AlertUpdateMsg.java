/*
 * One-way message carrying a list of alert updates; the list starts empty rather than null, and no
 * reply is expected.
 */
package synevio.types.jms;

import synevio.types.alerts.AlertInfo;

import java.util.ArrayList;

public class AlertUpdateMsg extends RequestMessage 
{
	public ArrayList<AlertInfo> mUpdateList;
	
	public AlertUpdateMsg()
	{
		expectsReply = false;
		mUpdateList = new ArrayList<AlertInfo>();
	}
}
