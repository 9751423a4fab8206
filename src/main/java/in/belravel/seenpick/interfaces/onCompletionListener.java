package in.belravel.seenpick.interfaces;

import java.util.ArrayList;

/**
 * Interface used to provide communication between a background task and its interested listeners
 */
public interface onCompletionListener {
    /**
     * Method to handle on completion if background task has completed
     */
    public void onCompletion(Object o);

    /**
     * Method to handle on completion of background task has failed
     */
    public void onCompletionFailed(Object failureObject);

    /**
     * Method to handle on completion if background task has completed
     */
    public void onCompletion(ArrayList<?> objects);
}
