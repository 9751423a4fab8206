package in.belravel.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import in.belravel.utils.interfaces.OnDateSet;

import java.util.Calendar;

/**
 * Date picker dialog opened at a given date, kept between optional earliest and latest dates,
 * with a heading; the picked date goes to the listener set on it.
 */
public class DatePickerClass implements DatePickerDialog.OnDateSetListener {

    private final DatePickerDialog dialog;
    private OnDateSet dateListener;

    public DatePickerClass(Context context, Calendar initialCalendar, Calendar maxCalendar, Calendar minCalendar, String heading) {
        dialog = new DatePickerDialog(context, this, initialCalendar.get(Calendar.YEAR),
                initialCalendar.get(Calendar.MONTH), initialCalendar.get(Calendar.DAY_OF_MONTH));
        if (maxCalendar != null) {
            dialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
        }
        if (minCalendar != null) {
            dialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
        }
        dialog.setTitle(heading);
    }

    /**
     * May be set after show(); the listener is read when a date is picked.
     */
    public void setDateListener(OnDateSet dateListener) {
        this.dateListener = dateListener;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        dateListener.onDate(view, year, monthOfYear, dayOfMonth);
    }
}
