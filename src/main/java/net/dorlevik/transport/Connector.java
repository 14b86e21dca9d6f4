package net.dorlevik.transport;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Generic connector
 *
 */
public abstract class Connector extends Thread {
	/**
	 * The ioConnector field starts as a TCP connector so that setProtocol and getIoConnector work
	 * before initConnector runs.
	 */
	private static org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(Connector.class);
	private org.apache.mina.filter.codec.ProtocolCodecFactory codecFactory;
	private SessionHandler handler;
	private org.apache.mina.core.service.IoConnector ioConnector = new NioSocketConnector();
	private boolean initialized = false;
	/**
	 * Starts true so addAddress does not connect before the thread runs; run() clears it on entry
	 * and again on exit.
	 */
	private boolean stopRequested = true;
	private HashMap<Long, SocketAddress> addresses = new HashMap<Long, SocketAddress>();
	/**
	 * Connect and read timeouts and the check interval are in seconds; connectTimeout is
	 * multiplied by 1000 when passed on.
	 */
	private int connectTimeout = 10;
	private int readTimeout = 30;
	private int checkInterval = 30;
	private TransportType protocol = TransportType.TCP;
	private Map<String, Object> attributes = new HashMap<String, Object>();
	// Runs the connect and check routine: this thread at first, a new one for a start after it ended.
	private Thread worker = this;

	/**
	 * Initializes this connector.<br>
	 * This method need not be invoked manually, because it will be invoked
	 * automatically when startConnector() is invoked.
	 *
	 * @see startConnector
	 */
	private void initConnector() {
		// Rebuilds the connector on every init so a protocol change made through setProtocol takes
		// effect; any other protocol keeps the current connector.
		if (protocol == TransportType.TCP) {
			ioConnector = new NioSocketConnector();
		}
		if (protocol == TransportType.UDP) {
			ioConnector = new org.apache.mina.transport.socket.nio.NioDatagramConnector();
		}
		ioConnector.setHandler(handler);
		ioConnector.getFilterChain().addLast("codec", new org.apache.mina.filter.codec.ProtocolCodecFilter(codecFactory));
		ioConnector.setConnectTimeoutMillis(connectTimeout * 1000);
		ioConnector.getSessionConfig().setReaderIdleTime(readTimeout);

		initialized = true;
		LOG.debug("Connector initialized");
	}

	/**
	 * Starts this connector.
	 *
	 * @return true if succeeded
	 */
	public final boolean startConnector() {
		// A Thread can be started only once, so a start after run() has ended takes a new thread.
		if (!worker.isAlive()) {
			if (!initialized) {
				initConnector();
			}
			if (worker.getState() == State.TERMINATED) {
				worker = new Thread(this);
			}
			worker.start();
			LOG.info(protocol.toString() + " Connector started");
			return true;
		} else {
			LOG.info("Connector is already started");
			return false;
		}
	}

	/**
	 * Stops this connector.
	 *
	 * @return true if succeeded
	 */
	public final boolean stopConnector() {
		if (worker.isAlive()) {
			// Only sets the flag; the loop in run() notices it within about one second and then
			// closes all sessions.
			stopRequested = true;
			LOG.info("Connector stopping...");
			return true;
		} else {
			LOG.info("Connector is already stopped");
			return false;
		}
	}

	private final void connect(Long addressId) {
		if (addresses.containsKey(addressId)) {
			SocketAddress remoteAddress = addresses.get(addressId);
			LOG.debug("Connecting to " + remoteAddress.toString());
			// The ConnectListener tags the new session with this id, which reconnectDropped and
			// SessionHandler rely on.
			ioConnector.connect(remoteAddress).addListener(new ConnectListener(addressId, attributes));
		}
	}

	/**
	 * Connects every address id that has no session. The remove call drops one matched id so that
	 * duplicates are counted only once.
	 */
	private synchronized void reconnectDropped() {
		ArrayList<Long> connectedIds = new ArrayList<Long>();
		for (IoSession session : ioConnector.getManagedSessions().values()) {
			connectedIds.add((Long) session.getAttribute("addressid"));
		}
		for (Long addressId : addresses.keySet()) {
			if (!connectedIds.contains(addressId)) {
				connect(addressId);
			} else {
				connectedIds.remove(addressId);
			}
		}
	}

	private void disconnectAll() {
		LOG.debug("Disconnect all");
		for (IoSession session : ioConnector.getManagedSessions().values()) {
			session.closeNow();
		}
	}

	/**
	 * Connect and check routine
	 */
	@Override
	public final void run() {
		stopRequested = false;
		reconnectDropped();
		// With checkInterval 30, counter goes from 1 to 31 over 30 one-second sleeps, so a
		// reconnect pass runs about every 30 seconds. When checkInterval is 0 the counter never
		// grows and no further pass runs.
		int counter = 1;
		try {
			while (!stopRequested) {
				counter += checkInterval == 0 ? 0 : 1;
				if (counter > checkInterval) {
					reconnectDropped();
					counter = 1;
				}
				sleep(1000);
			}
			// Resets the flag so that addAddress connects right away once the thread has ended.
			stopRequested = false;
			disconnectAll();
			LOG.info("Connector stopped");
		} catch (Exception e) {
			LOG.error(e.toString(), e);
		}
	}

	public Connector setProtocol(TransportType protocol) {
		// The protocol is changed only while the connector is not active, and the next start
		// re-initializes it.
		if (ioConnector == null || !ioConnector.isActive()) {
			this.protocol = protocol;
			this.initialized = false;
		}
		return this;
	}

	/**
	 * @return the ioConnector
	 */
	public org.apache.mina.core.service.IoConnector getIoConnector() {
		return ioConnector;
	}

	/**
	 * @param ioConnector the ioConnector to set
	 */
	protected void setIoConnector(org.apache.mina.core.service.IoConnector ioConnector) {
		this.ioConnector = ioConnector;
	}

	/**
	 * @return the hashMap of socketaddress.
	 */
	public HashMap<Long, SocketAddress> getAddresses() {
		return this.addresses;
	}

	/**
	 * @param address socketaddress to add
	 * @return the addressId of added address.
	 */
	public synchronized Long addAddress(SocketAddress address) {
		// Draws random ids in 1..1000000, skipping 0 and ids already in use; the loop never ends
		// once every id is taken.
		Long addressId = new Long(0);
		while (addressId == 0 || addresses.keySet().contains(addressId)) {
			addressId = Math.round(Math.random() * 1000000);
		}
		addresses.put(addressId, address);
		if (!stopRequested) {
			connect(addressId);
		}
		return addressId;
	}

	/**
	 * @param id the address id to remove
	 * @param disconnect need to close connection
	 */
	public synchronized void removeAddress(long id, boolean disconnect) {
		addresses.remove(id);
		if (disconnect) {
			for (IoSession session : ioConnector.getManagedSessions().values()) {
				// Unboxes the session attribute, so a session that has no addressid throws
				// NullPointerException here. Only the first matching session is closed.
				if ((Long) session.getAttribute("addressid") == id) {
					session.closeNow();
					break;
				}
			}
		}
	}

	/**
	 * @return the connectTimeOut
	 */
	public int getConnectTimeout() {
		return connectTimeout;
	}

	/**
	 * @param connectTimeout the connectTimeOut to set
	 */
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	/**
	 * @return the readTimeOut
	 */
	public int getReadTimeout() {
		return readTimeout;
	}

	/**
	 * @param readTimeout the readTimeOut to set
	 */
	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	/**
	 * @return the checkInterval
	 */
	public int getCheckInterval() {
		return checkInterval;
	}

	/**
	 * @param checkInterval the checkInterval to set
	 */
	public void setCheckInterval(int checkInterval) {
		this.checkInterval = checkInterval;
	}

	/**
	 * @return the codecFactory
	 */
	public org.apache.mina.filter.codec.ProtocolCodecFactory getCodecFactory() {
		return codecFactory;
	}

	/**
	 * @param codecFactory the codecFactory to set
	 */
	protected void setCodecFactory(org.apache.mina.filter.codec.ProtocolCodecFactory codecFactory) {
		this.codecFactory = codecFactory;
	}

	/**
	 * @return the session handler
	 */
	public SessionHandler getHandler() {
		return handler;
	}

	/**
	 * @param handler the session handler to set
	 */
	protected void setHandler(SessionHandler handler) {
		this.handler = handler;
	}

	/**
	 * @param attributes the attributes to set
	 */
	public void setAttributes(Map<String, Object> attributes) {
		this.attributes = attributes;
	}

	/**
	 * @return the initialized
	 */
	public boolean isInitialized() {
		return initialized;
	}
}
