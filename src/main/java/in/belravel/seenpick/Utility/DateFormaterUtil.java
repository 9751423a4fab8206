/*
 * Converts date strings between SimpleDateFormat patterns and formats the current date, both in
 * the default locale and time zone.
 */
package in.belravel.seenpick.Utility;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormaterUtil
{
    public static final String DATE_FORMAT_YYYY_MMMM_DD_HH_MM_SS_Z = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_MMMM_DD_YYYY = "dd MMM, yyyy";

    /**
     * Parses date with sendingPattern, then formats the result with receivingPattern. It returns
     * null for null or empty input, or when any exception occurs, including a bad pattern or text
     * not matching sendingPattern.
     */
    public static String getDateInFormat(String date, String sendingPattern, String receivingPattern)
    {
        if(!TextUtils.isEmpty(date))
        {
            try
            {
                SimpleDateFormat sdfSendingPattern = new SimpleDateFormat(sendingPattern);
                Date dateSendingPattern = sdfSendingPattern.parse(date);

                SimpleDateFormat sdfReceivingPattern = new SimpleDateFormat(receivingPattern);
                return sdfReceivingPattern.format(dateSendingPattern);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }
    public static String getCurrentDate( )
    {
        long yourmilliseconds = System.currentTimeMillis();
        // Same pattern as DATE_FORMAT_MMMM_DD_YYYY, applied to the current system time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
        return dateFormat.format(new Date(yourmilliseconds));

    }

}
