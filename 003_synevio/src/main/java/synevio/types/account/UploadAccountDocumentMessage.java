/*
 * Request message carrying a document's bytes with its account, username, title and file name; it
 * asks for a reply and records the outcome in success.
 */
package synevio.types.account;

import synevio.types.jms.RequestMessage;

public class UploadAccountDocumentMessage extends RequestMessage
{
	public String eformAccount;
	public String username;
	public String title;
	public String filename;
	public byte[] documentBytes;
	public boolean success;
	
	public UploadAccountDocumentMessage()
	{
		super();
		this.expectsReply = true;
		this.objectMessage = false;
		success = false;
	}
	
			
	public UploadAccountDocumentMessage(String eformAccount, String username, 
			String title, String filename, byte [] documentBytes)
	{
		// Runs the default constructor first, so the reply and message-type flags are set for this
		// form too.
		this();
		this.eformAccount = eformAccount;
		this.username = username;
		this.title = title;
		this.filename = filename;
		this.documentBytes = documentBytes;
	}
}
