package net.dorlevik.transport.action;

/**
 * Codec for action
 * 
 *
 */

public interface ActionCodec<T> {
	/**
	 * Returns the encoded bytes for pdu; listener gives the sending context.
	 */
	byte[] encode(ActionListener listener, T pdu);

	/**
	 * Returns the pdu read from data; listener gives the receiving context.
	 */
	T decode(ActionListener listener, byte[] data);

	/**
	 * Handles a received pdu; ActionHandler calls it before listener.onMessage.
	 */
	void executeAction(ActionListener listener, T pdu);
}
