/*
 * Checked exception that WebService.call throws, carrying a message taken from Constants.
 */
package in.belravel.networkmanager.exception;

public class NetworkException extends Exception {

	private static final long serialVersionUID = 1L;
	String errorString ;
	public NetworkException(String exceptionMessage) {
		super(exceptionMessage);	
	}
}
