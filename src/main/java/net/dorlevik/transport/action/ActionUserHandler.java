/*
 * Base action user handler holding the session that SessionHandler binds, with write and close
 * acting on it and getters for the address id and data map that ConnectListener sets.
 */
package net.dorlevik.transport.action;

import java.util.Map;

import org.apache.mina.core.session.IoSession;

/**
 * Basic action event user handler
 * 
 *
 */
public abstract class ActionUserHandler implements ActionListener {
	private static org.slf4j.Logger log = org.slf4j.LoggerFactory
			.getLogger(ActionUserHandler.class);

	private IoSession session;

	@Override
	public final void setSession(IoSession session) {
		// Set by SessionHandler.sessionCreated; write, close and the getters rely on it.
		this.session = session;
	}

	@Override
	public abstract void onException(Throwable cause);

	@Override
	public final void write(Object message) {
		session.write(message);
	}

	@Override
	public final void close() {
		log.debug("Close session manully");
		session.closeNow();
	}

	public IoSession getSession() {
		return session;
	}

	public long getSessionId() {
		return session.getId();
	}

	public Long getAddressId() {
		if(getSession().containsAttribute("addressid")){
			return (Long) getSession().getAttribute("addressid");
		}
		// Null when no ConnectListener tagged the session, as on sessions a Server accepts.
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public Map<String, Object> getDataMap() {
		if(getSession().containsAttribute("dataMap")){
			// This is the Connector's attributes map, shared by the sessions it connected rather
			// than copied per session.
			return (Map<String, Object>) getSession().getAttribute("dataMap");
		}
		return null;
	}
}
