// Stand-in for Forge's event bus implementation: reflective listeners sorted by priority, generic filtering.
package net.minecraftforge.eventbus;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Class<?> eventType, Type genericFilter, EventPriority priority,
                            boolean receiveCanceled, Consumer<Event> invoker) {
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean isStatic = target instanceof Class<?>;
        Class<?> type = isStatic ? (Class<?>) target : target.getClass();
        List<Method> found = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) == isStatic) {
                    found.add(m);
                }
            }
            if (isStatic) break;
        }
        for (Method m : found) {
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event argument");
            }
            m.setAccessible(true);
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            Type generic = null;
            if (m.getGenericParameterTypes()[0] instanceof ParameterizedType p
                    && GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0])) {
                Type arg = p.getActualTypeArguments()[0];
                generic = arg instanceof ParameterizedType pa ? pa.getRawType() : arg;
                if (!(generic instanceof Class<?>)) generic = null;
            }
            Object receiver = isStatic ? null : target;
            listeners.add(new Listener(target, m.getParameterTypes()[0], generic, sub.priority(), sub.receiveCanceled(),
                    event -> invoke(m, receiver, event)));
        }
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> eventTypeOf(Consumer<?> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalStateException("Unable to resolve the event type of listener " + consumer);
        }
        return type;
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        // A GenericEvent listener is accepted here with no filter and then receives every generic
        // type, unlike Forge's bus, which throws when addListener is given a generic event
        // listener.
        add(consumer, eventTypeOf(consumer), null, priority, false);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        add(consumer, eventType, null, priority, receiveCancelled);
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, Consumer<T> consumer) {
        add(consumer, eventTypeOf(consumer), genericClassFilter, EventPriority.NORMAL, false);
    }

    @SuppressWarnings("unchecked")
    private void add(Consumer<?> consumer, Class<?> eventType, Type generic, EventPriority priority, boolean receiveCanceled) {
        Consumer<Event> c = (Consumer<Event>) consumer;
        listeners.add(new Listener(consumer, eventType, generic, priority, receiveCanceled, c));
    }

    @Override
    public void unregister(Object target) {
        listeners.removeIf(l -> l.owner() == target);
    }

    @Override
    public boolean post(Event event) {
        List<Listener> matching = new ArrayList<>();
        for (Listener l : listeners) {
            if (!l.eventType().isInstance(event)) continue;
            if (l.genericFilter() != null && !(event instanceof GenericEvent<?> g && l.genericFilter().equals(g.getGenericType()))) continue;
            matching.add(l);
        }
        matching.sort(Comparator.comparing(Listener::priority));
        for (Listener l : matching) {
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            l.invoker().accept(event);
        }
        return event.isCancelable() && event.isCanceled();
    }
}
