package synevio.listeners;

import synevio.types.jms.ClientControlMessage;

/**
 * Receives the control messages the servers send to a user (reset, log off, message).
 */
public interface ClientControlListener
{
	void onClientControlMessage(ClientControlMessage clientControlMessage);
}
