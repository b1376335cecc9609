/*
 * Resource whose single GET returns its four checked codes, followed by the caller's username and
 * subscription id, which come from Service. The servlet tests read this list back to see what a
 * request carried and which constraint turned it away.
 */
package au.com.obbetix.service;

import au.com.obbetix.service.validation.CheckFranchise;
import au.com.obbetix.service.validation.CheckLanguage;
import au.com.obbetix.service.validation.CheckMarket;
import au.com.obbetix.service.validation.CheckPriceLevelCode;

import java.util.Arrays;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

/**
 * An example resource, standing for those of the programs that use this service layer.
 */
@Path("/example")
public class ExampleService extends Service {

	@GET
	@Path("{market}.{mediatype}")
	public List<String> get(@PathParam("market") @CheckMarket String market,
			@QueryParam("franchise") @CheckFranchise String franchise,
			@QueryParam("language") @CheckLanguage String language,
			@QueryParam("priceLevel") @CheckPriceLevelCode String priceLevel) {
		// A missing username or subscription id stays in the list as null. JSON writes it as null,
		// and XML leaves it out.
		return Arrays.asList(market, franchise, language, priceLevel, getUsername(), getSubscriptionId());
	}
}
