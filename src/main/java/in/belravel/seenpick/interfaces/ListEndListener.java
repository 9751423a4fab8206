/*
 * Argument-free callback fired when a list's end is reached.
 */
package in.belravel.seenpick.interfaces;

public interface ListEndListener {
    void onListEndReached();
}
