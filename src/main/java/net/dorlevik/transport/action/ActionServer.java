/*
 * Server that uses a CodecScanner as its codec factory and a server-role ActionHandler; the
 * constructors differ only in which of port, idle timeout and backlog they set first.
 */
package net.dorlevik.transport.action;

import net.dorlevik.transport.Server;
import net.dorlevik.protocol.codec.CodecScanner;

/**
 * 
 * Action Server
 * 
 *
 */
public class ActionServer extends Server {

	public ActionServer(CodecScanner codecScanner,
			final Class<? extends ActionUserHandler> userClass) {
		super();
		setCodecFactory(codecScanner);
		// The backlog, 10 unless set, becomes the handler's session limit, so sessions beyond it
		// are closed as they open.
		setHandler(new ActionHandler(this.getBacklog(), userClass,
				codecScanner.getActionByDecoder()));
	}

	/**
	 * @param port
	 */
	public ActionServer(int port, CodecScanner codecScanner,
			final Class<? extends ActionUserHandler> userClass) {
		super();
		setPort(port);
		setCodecFactory(codecScanner);
		setHandler(new ActionHandler(this.getBacklog(), userClass,
				codecScanner.getActionByDecoder()));
	}

	/**
	 * @param port
	 * @param idleTimeout
	 * @param backlog
	 * @param codecScanner
	 * @param userClass
	 */
	public ActionServer(int port, int idleTimeout, int backlog,
			CodecScanner codecScanner,
			final Class<? extends ActionUserHandler> userClass) {
		super();
		setPort(port);
		setIdleTimeout(idleTimeout);
		// Must precede the handler creation, which copies the backlog when constructed.
		setBacklog(backlog);
		setCodecFactory(codecScanner);
		setHandler(new ActionHandler(this.getBacklog(), userClass,
				codecScanner.getActionByDecoder()));
	}
}
