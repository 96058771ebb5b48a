// Stand-in for Forge 47 (the host, not rebuilt): only the members the mod, its example and tests call.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** A Class subscribes its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    /** Calls every listener of the event's class and supertypes; true when the event was cancelled. */
    boolean post(Event event);
}
