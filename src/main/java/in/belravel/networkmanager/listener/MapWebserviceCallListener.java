/*
 * Adds an onSuccess variant that also receives the position given to the task.
 */
package in.belravel.networkmanager.listener;

public interface MapWebserviceCallListener extends WebserviceCallListener {
	public void onSuccess(Object response, int position);
}
