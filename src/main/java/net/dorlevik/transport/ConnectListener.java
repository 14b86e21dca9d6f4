package net.dorlevik.transport;

import java.util.Map;

import net.dorlevik.a.a.d.j;
import net.dorlevik.a.a.g.k;

/**
 * Generic connect listener
 *
 */
public final class ConnectListener implements
        j<net.dorlevik.a.a.d.c_2> {
    private static org.f.c_2 log = org.f.d_2
            .a(ConnectListener.class);
    private Long addressId;
    private Map<String, Object> dataMap;

    /**
	 * Constructor
	 */
	public ConnectListener(Long addressId, Map<String, Object> dataMap) {
		this.addressId = addressId;
        this.dataMap = dataMap;
	}

	@Override
	public void a(net.dorlevik.a.a.d.c_2 result) {
		try {
			k session = result.a();
			// The address id and data map are stored on the session so that handlers can read them
			// back later.
			session.b("addressid", addressId);
            session.b("dataMap", dataMap);
			log.c("Connect to " + session.ai().toString()
					+ " successfully with session(ID:" + session.a() + ")");
		} catch (Exception e) {
			log.e(e.toString(), e);
		}
	}
}
