// Stand-in for Forge (the mod loader and host API), which cannot be had here.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Hands each posted event to the listeners of its type or a parent type. */
public class EventBus {
    private final List<Method> listeners = new ArrayList<>();
    private final Set<Class<?>> registered = new HashSet<>();

    /** Registers every static @SubscribeEvent method of {@code target}, public or not; once per class. */
    public void register(final Class<?> target) {
        if (!this.registered.add(target)) {
            return;
        }
        for (Method method : target.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == 1) {
                method.setAccessible(true);
                this.listeners.add(method);
            }
        }
    }

    /** Posts {@code event}; true when a listener cancelled it. */
    public boolean post(final Event event) {
        for (Method listener : this.listeners) {
            if (listener.getParameterTypes()[0].isInstance(event)) {
                try {
                    listener.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event.isCanceled();
    }
}
