/*
 * Callback pair: onSuccess receives the response and onFailure the error, both typed as Object.
 */
package in.belravel.networkmanager.listener;

public interface WebserviceCallListener {
	public void onSuccess(Object response);
	public void onFailure(Object error);
}
