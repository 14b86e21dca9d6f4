// Stand-in for gorden RxBus2 (lib.gorden.rxbus2, not served here): an event bus keyed by int codes.
// register() finds the @Subscribe methods by reflection; send() calls those with the code on their thread.
package gorden.rxbus2;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
    private Handler mainHandler;

    public static RxBus get() {
        return INSTANCE;
    }

    public synchronized void register(Object target) {
        for (Subscriber subscriber : subscribers) {
            if (subscriber.target == target) {
                return;
            }
        }
        List<Subscriber> found = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null) {
                    continue;
                }
                if (method.getParameterTypes().length > 1) {
                    throw new IllegalArgumentException("@Subscribe method takes at most one argument: " + method);
                }
                method.setAccessible(true);
                found.add(new Subscriber(target, method, subscribe.code(), subscribe.threadMode()));
            }
        }
        subscribers.addAll(found);
    }

    public synchronized void unRegister(Object target) {
        List<Subscriber> removed = new ArrayList<>();
        for (Subscriber subscriber : subscribers) {
            if (subscriber.target == target) {
                removed.add(subscriber);
            }
        }
        subscribers.removeAll(removed);
    }

    public void send(int code) {
        dispatch(code, null, false);
    }

    public void send(int code, Object event) {
        dispatch(code, event, true);
    }

    private void dispatch(int code, Object event, boolean withEvent) {
        for (final Subscriber subscriber : subscribers) {
            if (subscriber.code != code) {
                continue;
            }
            Class<?>[] params = subscriber.method.getParameterTypes();
            final Object[] args;
            if (params.length == 0) {
                args = new Object[0];
            } else if (withEvent && event != null && wrap(params[0]).isInstance(event)) {
                args = new Object[]{event};
            } else {
                continue;
            }
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    subscriber.call(args);
                }
            };
            switch (subscriber.threadMode) {
                case MAIN:
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        call.run();
                    } else {
                        mainHandler().post(call);
                    }
                    break;
                case NEW_THREAD:
                    new Thread(call, "RxBus-" + code).start();
                    break;
                default:
                    call.run();
                    break;
            }
        }
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }

    private static class Subscriber {
        final Object target;
        final Method method;
        final int code;
        final ThreadMode threadMode;

        Subscriber(Object target, Method method, int code, ThreadMode threadMode) {
            this.target = target;
            this.method = method;
            this.code = code;
            this.threadMode = threadMode;
        }

        void call(Object[] args) {
            try {
                method.invoke(target, args);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }
}
