/*
 * Base MINA handler that gives each session its own UserHandler and forwards lifecycle events to
 * it, leaving message handling to subclasses. The constructor used fixes the role: the
 * session-limit form acts as a server that closes sessions over the limit, and the address-map
 * form acts as a client that closes sessions whose address id is a duplicate or not in the map.
 * The other callbacks read the "userhandler" attribute that sessionCreated stores, so it must run
 * first.
 */
package net.dorlevik.transport;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * Generic session handler
 *
 */
public abstract class SessionHandler extends IoHandlerAdapter {
	private static org.slf4j.Logger log = org.slf4j.LoggerFactory
			.getLogger(SessionHandler.class);
	public final String SERVER_ROLE = "server";
	public final String CLIENT_ROLE = "client";
	private String role = SERVER_ROLE;
	private int maxSessions;
	private Class<? extends UserHandler> handlerClass;
	private HashMap<Long, SocketAddress> addresses;

	/**
	 * @param maxSessions max connections for limiting
	 * @param handlerClass UserHandler class
	 */
	public SessionHandler(int maxSessions, Class<? extends UserHandler> handlerClass) {
		super();
		// Zero or less turns the limit off, as sessionOpened checks it only when positive.
		this.maxSessions = maxSessions;
		this.handlerClass = handlerClass;
	}

	/**
	 * @param addresses addresses to connect for limiting
	 * @param handlerClass UserHandler class
	 */
	public SessionHandler(HashMap<Long, SocketAddress> addresses,
			Class<? extends UserHandler> handlerClass) {
		super();
		this.role = CLIENT_ROLE;
		// Kept by reference, so ActionClient's live Connector map is seen here as addresses are
		// added or removed.
		this.addresses = addresses;
		this.handlerClass = handlerClass;
	}

	@Override
	public final void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		log.error(cause.toString(), cause);
		UserHandler userHandler = (UserHandler) session.getAttribute("userhandler");
		userHandler.onException(cause);
	}

	@Override
	public final void sessionCreated(IoSession session) throws Exception {
		// newInstance needs a public no-argument constructor; one handler per session is made and
		// bound before later callbacks reach it.
		UserHandler userHandler = handlerClass.newInstance();
		session.setAttribute("userhandler", userHandler);
		userHandler.setSession(session);
		log.debug("Session(ID:" + session.getId() + ") created from/to "
				+ session.getRemoteAddress().toString());
	}

	@Override
	public final void sessionOpened(IoSession session) throws Exception {
		log.debug("Session(ID:" + session.getId() + ") opened");
		if (role.equals(SERVER_ROLE)) {
			// The count includes this session, so with a limit of 10 the eleventh concurrent
			// session sees 11 > 10 and is closed.
			if (maxSessions > 0 && session.getService().getManagedSessionCount() > maxSessions) {
				log.info("Session(ID:" + session.getId() + ") closed by overflow");
				session.closeNow();
				return;
			}
		} else if (role.equals(CLIENT_ROLE)) {
			ArrayList<Long> connected = new ArrayList<Long>();
			long begin = System.currentTimeMillis();
			// wait up to 3 seconds for the connect listener to set the address id
			while (true) {
				// ConnectListener may tag the session after this callback starts, so this spins
				// until the attribute appears or 3000 ms pass; on timeout the id below is null.
				if (session.containsAttribute("addressid")
						|| (System.currentTimeMillis() - begin) > 3000) {
					break;
				}
			}
			for (IoSession session2 : session.getService().getManagedSessions()
					.values()) {
				// Skips the session being opened so it is not counted as its own duplicate.
				if (!session2.equals(session)) {
					connected.add((Long) session2.getAttribute("addressid"));
				}
			}
			Long id = (Long) session.getAttribute("addressid");
			if (connected.contains(id)) {
				log.info("Session(ID:" + session.getId()
						+ ") closed by duplicate address:" + id);
				session.closeNow();
				return;
			} else if (!addresses.keySet().contains(id)) {
				log.info("Session(ID:" + session.getId()
						+ ") closed by invalid address:" + id);
				session.closeNow();
				return;
			}
		}
		if (session.containsAttribute("userhandler"))
			((UserHandler) session.getAttribute("userhandler")).onOpened();
	}

	@Override
	public final void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		((UserHandler) session.getAttribute("userhandler")).onIdle();
	}

	@Override
	public final void sessionClosed(IoSession session) throws Exception {
		log.info("Session(ID:" + session.getId() + ") disconnected");
		// Also fires for sessions closed in sessionOpened, whose handler then gets onClosed
		// without onOpened.
		if (session.containsAttribute("userhandler"))
			((UserHandler) session.getAttribute("userhandler")).onClosed();
	}

	@Override
	public abstract void messageReceived(IoSession session, Object message) throws Exception;

	@Override
	public abstract void messageSent(IoSession session, Object message) throws Exception;

	public String getRole() {
		return role;
	}

	public int getMaxSessions() {
		return maxSessions;
	}

	public HashMap<Long, SocketAddress> getAddresses() {
		return addresses;
	}

	public Class<? extends UserHandler> getHandlerClass() {
		return handlerClass;
	}
}
