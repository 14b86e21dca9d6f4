package net.dorlevik.transport;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashMap;

import net.dorlevik.a.a.f.h;
import net.dorlevik.a.a.g.g;
import net.dorlevik.a.a.g.k;

/**
 * Generic session handler
 *
 */
public abstract class SessionHandler extends h {
	private static org.f.c_2 log2 = org.f.d_2
			.a(SessionHandler.class);
	/**
	 * Role is server with the first constructor and client with the second, which checks sessions
	 * against the address map.
	 */
	public final String SERVER_ROLE = "server";
	public final String CLIENT_ROLE = "client";
	private String role = SERVER_ROLE;
	private int maxSessions;
	private Class<? extends UserHandler> handlerClass;
	private HashMap<Long, SocketAddress> addresses2;

	/**
	 * @param maxSessions max connections for limiting
	 * @param handlerClass UserHandler class
	 */
	public SessionHandler(int maxSessions, Class<? extends UserHandler> handlerClass) {
		super();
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
		this.addresses2 = addresses;
		this.handlerClass = handlerClass;
	}

	@Override
	public final void a(k session, Throwable cause) throws Exception {
		log2.e(cause.toString(), cause);
		UserHandler userHandler = (UserHandler) session.d("userhandler");
		userHandler.onException(cause);
	}

	@Override
	public final void b(k session) throws Exception {
		// Each session gets a fresh UserHandler, so handlerClass needs an accessible no-argument
		// constructor.
		UserHandler userHandler = handlerClass.newInstance();
		session.b("userhandler", userHandler);
		userHandler.setSession(session);
		log2.b("Session(ID:" + session.a() + ") created from/to "
				+ session.ai().toString());
	}

	@Override
	public final void c(k session) throws Exception {
		log2.b("Session(ID:" + session.a() + ") opened");
		if (role.equals(SERVER_ROLE)) {
			// Closes the newest session when the active count goes over maxSessions; 0 or less
			// means no limit.
			if (maxSessions > 0 && session.af().v() > maxSessions) {
				log2.c("Session(ID:" + session.a() + ") closed by overflow");
				session.m();
				return;
			}
		} else if (role.equals(CLIENT_ROLE)) {
			ArrayList<Long> connected = new ArrayList<Long>();
			long begin = System.currentTimeMillis();
			// wait up to 3 seconds for the connect listener to set the address id
			while (true) {
				if (session.h("addressid")
						|| (System.currentTimeMillis() - begin) > 3000) {
					break;
				}
			}
			for (k session2 : session.af().u()
					.values()) {
				// Collects the ids of all other sessions so that a second session to the same
				// address is rejected.
				if (!session2.equals(session)) {
					connected.add((Long) session2.d("addressid"));
				}
			}
			Long id = (Long) session.d("addressid");
			if (connected.contains(id)) {
				log2.c("Session(ID:" + session.a()
						+ ") closed by duplicate address:" + id);
				session.m();
				return;
			} else if (!addresses2.keySet().contains(id)) {
				log2.c("Session(ID:" + session.a()
						+ ") closed by invalid address:" + id);
				session.m();
				return;
			}
		}
		if (session.h("userhandler"))
			((UserHandler) session.d("userhandler")).onOpened();
	}

	@Override
	public final void a(k session, g status) throws Exception {
		((UserHandler) session.d("userhandler")).onIdle();
	}

	@Override
	public final void a(k session) throws Exception {
		log2.c("Session(ID:" + session.a() + ") disconnected");
		if (session.h("userhandler"))
			((UserHandler) session.d("userhandler")).onClosed();
	}

	@Override
	public abstract void a(k session, Object message) throws Exception;

	@Override
	public abstract void b(k session, Object message) throws Exception;

	public String getRole() {
		return role;
	}

	public int getMaxSessions() {
		return maxSessions;
	}

	public HashMap<Long, SocketAddress> getAddresses2() {
		return addresses2;
	}

	public Class<? extends UserHandler> getHandlerClass() {
		return handlerClass;
	}
}
