package au.com.obbetix.service.config;

import au.id.loone.util.ConfigData;

public class ServiceRequestHandlerConfigData extends ConfigData {
	private String servicePathRegistry;
	private String allowedOrigins;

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
	
	/**
	 * @return the comma-separated origins whose pages may read responses with credentials
	 */
	public String getAllowedOrigins() {
		return allowedOrigins;
	}

	public void setAllowedOrigins(String allowedOrigins) {
		this.allowedOrigins = allowedOrigins;
	}
}
