package net.dorlevik.transport;

import org.apache.mina.core.session.IoSession;

/**
 * Generic user message handler
 * 
 *
 */
public interface UserHandler {
	/** Called when the session has been closed. */
	void onClosed();

	/** Called when the session reports an exception. */
	void onException(Throwable cause);

	/** Binds the session this handler works on. */
	void setSession(IoSession session);

	/** Called when the session becomes idle. */
	void onIdle();

	/** Called when the session has been opened. */
	void onOpened();

	/**
	 * Closes the session bound to this handler on request.
	 */
	void close();
}
