package net.dorlevik.transport.action;

import java.util.Map;

import net.dorlevik.a.a.g.k;

/**
 * Basic action event user handler
 * 
 *
 */
public abstract class ActionUserHandler implements ActionListener {
	private static org.f.c_2 log = org.f.d_2
			.a(ActionUserHandler.class);

	private k session;

	@Override
	public final void setSession(k session) {
		this.session = session;
	}

	@Override
	public abstract void onException(Throwable cause);

	@Override
	public final void write(Object message) {
		// Requires setSession to have run first; session is null before that.
		session.b(message);
	}

	@Override
	public final void close() {
		log.b("Close session manully");
		session.m();
	}

	public k getSession() {
		return session;
	}

	public long getSessionId() {
		return session.a();
	}

	public Long getAddressId() {
		// Only client sessions tagged by ConnectListener carry these attributes; server sessions
		// return null.
		if(getSession().h("addressid")){
			return (Long) getSession().d("addressid");
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public Map<String, Object> getDataMap() {
		if(getSession().h("dataMap")){
			return (Map<String, Object>) getSession().d("dataMap");
		}
		return null;
	}
}
