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
}
