// Stand-in for Bukkit's PluginManager: calls the listeners' @EventHandler methods for each event of their type, in priority order.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private record Handler(Listener listener, Method method) {
		EventPriority priority() {
			return method.getAnnotation(EventHandler.class).priority();
		}
	}

	private final List<Handler> handlers = new ArrayList<>();

	/**
	 * Ignores plugin and ignoreCancelled, both of which Bukkit checks.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for(Method method : listener.getClass().getMethods())
			if(method.isAnnotationPresent(EventHandler.class))
				handlers.add(new Handler(listener, method));
		handlers.sort(Comparator.comparing(Handler::priority));
	}

	public void callEvent(Object event) {
		for(Handler handler : handlers) {
			if(handler.method().getParameterTypes()[0] != event.getClass())
				continue;
			try {
				handler.method().invoke(handler.listener(), event);
			} catch(ReflectiveOperationException e) {
				// Bukkit instead logs the handler's exception and goes on with the remaining
				// handlers.
				throw new IllegalStateException(e.getCause());
			}
		}
	}

}
