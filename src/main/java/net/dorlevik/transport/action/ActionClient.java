/*
 * Client connector that takes a CodecScanner as its codec factory and builds a client-role
 * ActionHandler from its own address map and the scanner's message-to-codec table.
 */
package net.dorlevik.transport.action;

import net.dorlevik.transport.Connector;
import net.dorlevik.protocol.codec.CodecScanner;

/**
 * 
 * Action Client
 * 
 *
 */
public class ActionClient extends Connector {

	public ActionClient(CodecScanner codecScanner,
			final Class<? extends ActionUserHandler> userHandlerClass) {
		super();
		setCodecFactory(codecScanner);
		// getAddresses() passes the live map, so addresses later added through addAddress pass the
		// handler's address check.
		setHandler(new ActionHandler(this.getAddresses(), userHandlerClass,
				codecScanner.getActionByDecoder()));
	}

	/**
	 * @param connectTimeout
	 * @param readTimeout
	 * @param checkInterval
	 * @param codecScanner
	 * @param userHandlerClass
	 */

	public ActionClient(int connectTimeout, int readTimeout, int checkInterval,
			CodecScanner codecScanner,
			final Class<? extends ActionUserHandler> userHandlerClass) {
		super();
		// initConnector reads these when the connector is started, so they apply only if set
		// before that.
		setConnectTimeout(connectTimeout);
		setReadTimeout(readTimeout);
		setCheckInterval(checkInterval);
		setCodecFactory(codecScanner);
		setHandler(new ActionHandler(this.getAddresses(), userHandlerClass,
				codecScanner.getActionByDecoder()));
	}
}
