package org.bukkit.plugin;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: a registered service provider. */
public class RegisteredServiceProvider<T> {
    private final T provider;

    public RegisteredServiceProvider(Class<T> service, T provider, ServicePriority priority, Plugin plugin) {
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}
