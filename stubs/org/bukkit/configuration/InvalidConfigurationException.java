package org.bukkit.configuration;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: a file that is not valid YAML. */
public class InvalidConfigurationException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
