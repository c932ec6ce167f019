// Stand-in for the Bukkit API (no registry serves it): the loaded plugins, and events handed to listeners by priority.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final List<Object[]> handlers = new ArrayList<>();

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/** Host side: a plugin is loaded under its name. */
	public void addPlugin(String name, Plugin plugin) {
		plugins.put(name, plugin);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null && method.getParameterCount() == 1) {
				handlers.add(new Object[] {listener, method, handler.priority()});
			}
		}
		handlers.sort(Comparator.comparing(entry -> (Comparable<Object>) entry[2]));
	}

	/** Host side: hands the event to every handler that takes it, LOWEST first, cancelled or not. */
	public void callEvent(Event event) {
		for (Object[] entry : new ArrayList<>(handlers)) {
			Method method = (Method) entry[1];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(entry[0], event);
				} catch (IllegalAccessException | InvocationTargetException e) {
					System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + entry[0].getClass().getName());
					(e.getCause() != null ? e.getCause() : e).printStackTrace(System.out);
				}
			}
		}
	}
}
