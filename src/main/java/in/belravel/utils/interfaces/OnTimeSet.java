/*
 * Callback that receives the time picker and its hour and minute.
 */
package in.belravel.utils.interfaces;

import android.widget.TimePicker;

public interface OnTimeSet {
    void onTime(TimePicker timePicker, int hourOfDay, int minute);
}
