/*
 * Method names that request parameters are compared against, and the messages that WebService
 * wraps in NetworkException.
 */
package in.belravel.networkmanager.helper;

public class Constants {

	public static final String GET_METHOD = "GET";
	public static final String POST_METHOD = "POST";
	
	//Exception
	public static final String MALFORMED_URL_EXCEPTION = "Server not available.";
	public static final String IO_EXCEPTION = "Server not available.";
}
