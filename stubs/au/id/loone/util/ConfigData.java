package au.id.loone.util;

/**
 * Stand-in for the base class of the settings classes, from an outside library that no registry
 * serves. Nothing of it is called: au.com.obbetix.configuration.ConfigurationManager fills each
 * subclass from the settings shipped with the web app.
 */
public abstract class ConfigData {
}
