/*
 * Request message that names an indicator set by indSetId and carries the returned data back in
 * response, a map keyed by name.
 */
package synevio.types.alerts;

import synevio.types.jms.RequestMessage;

import java.util.Map;

public class IndGetRestartDataMessage extends RequestMessage
{
  private static final long serialVersionUID = 1L;
  
  public Long indSetId;
  public Map<String,Object> response;
  
  public IndGetRestartDataMessage()
  { init(); }
  
  private void init()
  {
    // Marks the request as one that waits for a reply.
    expectsReply  = true;
  }

  public Long getIndSetId()
  {
    return indSetId;
  }

  public void setIndSetId(Long indSetId)
  {
    this.indSetId = indSetId;
  }

  public Map<String, Object> getResponse()
  {
    return response;
  }

  public void setResponse(Map<String, Object> response)
  {
    this.response = response;
  }
  
 
  
}
