package au.com.obbetix.service.view;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The entity answered in place of a service's result when the request fails.
 */
@XmlRootElement(name = "error")
@XmlAccessorType(XmlAccessType.FIELD)
public class Error {
	private String message;

	/**
	 * JAXB needs a no-argument constructor.
	 */
	Error() {
	}

	public Error(String message) {
		this.message = message;
	}
}
