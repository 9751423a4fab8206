package in.belravel.seenpick.interfaces;

/**
 * Implemented by screens that set up their own action bar.
 */
public interface BaseInitializer {
    /**
     * Method to initialize the action bar and its properties
     */
    void initializeActionBar();
}
