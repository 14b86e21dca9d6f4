/*
 * Dispatches each received message by looking up the codec class registered for its exact runtime
 * class, running that codec's executeAction and then passing the message to the session's
 * listener.
 */
package net.dorlevik.transport.action;

import java.lang.reflect.Method;
import java.net.SocketAddress;
import java.util.HashMap;

import org.apache.mina.core.session.IoSession;
import net.dorlevik.transport.SessionHandler;

/**
 * Generic handler class for action message handling
 * 
 *
 */
public class ActionHandler extends SessionHandler {
	private HashMap<Class<?>, Class<? extends ActionCodec<?>>> actionMap = new HashMap<Class<?>, Class<? extends ActionCodec<?>>>();

	public ActionHandler(int maxSessions,
			Class<? extends ActionUserHandler> userClass,
			HashMap<Class<?>, Class<? extends ActionCodec<?>>> actionMap) {
		super(maxSessions, userClass);
		this.actionMap = actionMap;
	}

	public ActionHandler(HashMap<Long, SocketAddress> addresses,
			Class<? extends ActionUserHandler> userClass,
			HashMap<Class<?>, Class<? extends ActionCodec<?>>> actionMap) {
		super(addresses, userClass);
		this.actionMap = actionMap;
	}

	@Override
	public void messageReceived(IoSession session,Object message) throws Exception {
		ActionListener userHandler = (ActionListener) session.getAttribute("userhandler");
		// Lookup is by exact class, not supertypes; an unregistered message class yields null
		// here.
		Class codecClass = getActionMap().get(message.getClass());
		// The signature is (ActionListener, Object) because erasure turns the codec's type
		// parameter T into Object.
		Method method = codecClass.getMethod("executeAction",
				new Class[] { ActionListener.class, Object.class });
		// A fresh codec is made for each message, so the codec class needs a public no-argument
		// constructor.
		Object codecInstacne = codecClass.newInstance();
		method.invoke(codecInstacne, new Object[] { userHandler, message });
		// Reached only if executeAction returns normally; an exception from it propagates and
		// onMessage is skipped.
		userHandler.onMessage(message);
	}
	
	@Override
	public void messageSent(IoSession session,Object message) throws Exception {}

	public HashMap<Class<?>, Class<? extends ActionCodec<?>>> getActionMap() {
		return actionMap;
	}

	public void setActionMap(
			HashMap<Class<?>, Class<? extends ActionCodec<?>>> actionMap) {
		this.actionMap = actionMap;
	}
}
