package au.com.obbetix.service;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.Pattern;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;

/**
 * Test resource for the failure paths that the example resource does not take. Its path is not
 * in the servicePathRegistry, so its requests are not monitored.
 */
@Path("/fixture")
public class FixtureService extends Service {

	@GET
	@Path("empty")
	public List<String> empty() {
		return new ArrayList<String>();
	}

	@GET
	@Path("failure")
	public List<String> failure() {
		throw new IllegalStateException("broken resource");
	}

	@GET
	@Path("subscription")
	public List<String> subscription(
			@HeaderParam("Cookie") @Pattern(regexp = ".*X-IFM-SID=.*", message = "has no subscription id") String cookie) {
		return empty();
	}

	@GET
	@Path("permission")
	public List<String> permission(
			@HeaderParam("Cookie") @Pattern(regexp = ".*X-IFM-ROLE=admin.*", message = "is not an administrator") String cookie) {
		return empty();
	}
}
