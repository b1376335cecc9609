package au.com.obbetix.configuration;

import au.id.loone.util.ConfigData;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXB;

/**
 * Gives the one instance of each settings class, read on first use from the XML file of the same
 * name on the class path, for example /BrowserCacheConfigData.xml.
 */
public final class ConfigurationManager {
	private static final Map<Class<?>, ConfigData> configDataByClass = new HashMap<Class<?>, ConfigData>();

	/*
	 * No public construction
	 */
	private ConfigurationManager() {
	}

	public static synchronized ConfigData get(Class<? extends ConfigData> configDataClass) {
		ConfigData configData = configDataByClass.get(configDataClass);
		if (configData == null) {
			configData = JAXB.unmarshal(
					ConfigurationManager.class.getResource("/" + configDataClass.getSimpleName() + ".xml"),
					configDataClass);
			configDataByClass.put(configDataClass, configData);
		}
		return configData;
	}
}
