package au.com.obbetix.service.config;

import au.id.loone.util.ConfigData;

public class ServiceRequestHandlerConfigData extends ConfigData {
	private String servicePathRegistry;

	/**
	 * @return the servicePathRegistry
	 */
	public String getServicePathRegistry() {
		return servicePathRegistry;
	}

	/**
	 * @param servicePathRegistry
	 *            the servicePathRegistry to set
	 */
	public void setServicePathRegistry(String servicePathRegistry) {
		this.servicePathRegistry = servicePathRegistry;
	}
	
}
