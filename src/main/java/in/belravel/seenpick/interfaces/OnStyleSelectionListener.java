package in.belravel.seenpick.interfaces;

/**
 * Interface to call method of Holding activity
 */

public interface OnStyleSelectionListener {
    /**
     * Style, gender and age are each reported separately, as plain strings.
     */
    void setSelectedStyle(String style, int type);
    void setSelectedGender(String gender);
    void setSelectedAge(String ageRange);

}
