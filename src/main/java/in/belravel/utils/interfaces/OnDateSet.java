/*
 * Callback that receives the date picker and its year, month and day.
 */
package in.belravel.utils.interfaces;

import android.widget.DatePicker;

public interface OnDateSet {
    void onDate(DatePicker datePicker, int year, int month, int day);

}
