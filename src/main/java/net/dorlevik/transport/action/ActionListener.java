package net.dorlevik.transport.action;

import net.dorlevik.transport.UserHandler;

/**
 * Listener for action
 * 
 *
 */

public interface ActionListener extends UserHandler {

	/**
	 * Send a message to remote peer.
	 * 
	 * @param message
	 */
	void write(Object message);

	/**
	 * Call back method when getting a message.
	 * 
	 * @param message
	 */
	void onMessage(Object message);

	/**
	 * Call back method when getting a response.
	 * 
	 * @param message
	 */
	void onResponse(Object message);
}
