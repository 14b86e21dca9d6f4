/*
 * Runs when a connect attempt finishes and tags the new session with the address id and data map
 * given at construction, so later handlers can tell which configured address a session belongs to.
 */
package net.dorlevik.transport;

import java.util.Map;

import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.session.IoSession;

/**
 * Generic connect listener
 *
 */
public final class ConnectListener implements
        IoFutureListener<org.apache.mina.core.future.ConnectFuture> {
    private static org.slf4j.Logger log = org.slf4j.LoggerFactory
            .getLogger(ConnectListener.class);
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
	public void operationComplete(org.apache.mina.core.future.ConnectFuture result) {
		try {
			// getSession throws when the attempt failed, so a failed connect lands in the catch
			// and is only logged, leaving nothing tagged.
			IoSession session = result.getSession();
			session.setAttribute("addressid", addressId);
            session.setAttribute("dataMap", dataMap);
			log.info("Connect to " + session.getRemoteAddress().toString()
					+ " successfully with session(ID:" + session.getId() + ")");
		} catch (Exception e) {
			log.error(e.toString(), e);
		}
	}
}
