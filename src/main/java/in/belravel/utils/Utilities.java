/*
 * Bundles the Android helpers a screen leans on: keyboard and toast handling, font assignment,
 * date parsing and formatting, notifications and alarms, image rotation, scaling and saving, and
 * app-picker sharing dialogs. Most helpers take their Context from the static context field, which
 * each constructor and showDialogLoading overwrite, so the latest context supplied serves all
 * instances and the static font setters, and an instance must exist before those setters run. One
 * static ProgressDialog is shared app-wide through showDialogLoading and DismissDialog. Image
 * saving runs resizeImage through autoRotateImage and createAttachmentDirectory, and the share
 * helpers build an app list that a dialog turns into a send intent aimed at the picked app.
 */
package in.belravel.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import in.belravel.entity.BeaconResponse;
import in.belravel.entity.DeviceDisplayDetails;
import in.belravel.seenpick.activity.NotificationActivity;
import in.belravel.utilities.R;
import in.belravel.utils.helper.NotificationScreenType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Instances are light wrappers around the shared static context; only the Activity constructor
 * also fills activity, which the image share dialog needs for its themed builder and for starting
 * the chosen app.
 */
public class Utilities
{
    /**
     * Callback that the image share dialog invokes instead of starting an intent when the picked
     * app's package contains the packagename_fb or packagename_fb_messagner string; the
     * implementer decides what follows.
     */
    public interface fbShare {
        void fbShareClick();

        void fbMessengerShareClick();
    }

    /**
     * Shared by every instance and by the static helpers: each constructor and showDialogLoading
     * replace it, so the most recent caller's context is the one used.
     */
    static Context context;
    /**
     * Set only by the Activity constructor and left null otherwise;
     * customDialogforSharingWithImage reads it for the dialog theme and to start apps.
     */
    Activity activity;
    /**
     * Gate for the leading-zero stripping in setPhoneNumberListner; reset to false whenever the
     * watched field becomes empty.
     */
    boolean bNumberZeroFound = false;

    /**
     * "HH" is the 24-hour clock field (0–23); ".0" is matched as literal text after the seconds.
     */
    private static final String DEFAULT_DATE_FORMAT_FROM_SERVER = "yyyy-MM-dd HH:mm:ss.0";

    // UI Accessories
    public static Typeface app_Bold;
    public static Typeface app_Light;
    public static Typeface app_Book;
    public static Typeface app_Icon;
    /**
     * Created lazily by setFontCustom on first use and reused afterwards, unlike setFont, which
     * loads its asset again on each call.
     */
    public static Typeface app_Custom;



    /**
     * Stores the Activity both in activity and in the static context, so this instance can also
     * build the image share dialog.
     */
    public Utilities(Activity activity)
    {
        this.activity = activity;
        context = activity;
    }

    /**
     * Writes the static field through this; activity stays null, so ShareSub needs an instance
     * made with the Activity constructor instead.
     */
    public Utilities(Context context)
    {
        this.context = context;
    }

    public fbShare fbShare;

    /**
     * Must be called before ShareSub's dialog routes a pick to either callback package, because
     * the dialog calls fbShare directly.
     */
    public void setFbShare(fbShare fbShare) {
        this.fbShare = fbShare;
    }

    /**
     * Removing Soft Keyboard if Any
     */
    public void removeKeyboardifAny(View UIview)
    {
        // Hides the keyboard attached to the window that holds UIview; flag 0 hides it whether it
        // was opened implicitly or explicitly.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(UIview.getWindowToken(), 0);
    }

    /**
     * Check Network Status
     */
    public boolean checkNetworkStatus()
    {
        // A network that is still connecting counts as available, so true does not yet guarantee
        // traffic can flow; no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Show Toast
     */
    public void showToast(String strMessage)
    {
        // Centres the short toast on screen instead of the default bottom position, built from the
        // static context.
        Toast toast = Toast.makeText(context,strMessage,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Get Width, Height and Density of Screen
     */
    public DeviceDisplayDetails getDeviceDisplayParams()
    {
        // Width and height are pixel counts for the current configuration, and density is the
        // scale factor, for example 2.0 on a 320 dpi screen.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        DeviceDisplayDetails displayDetails = new DeviceDisplayDetails();
        displayDetails.setDeviceWidth(dm.widthPixels);
        displayDetails.setDeviceHeight(dm.heightPixels);
        displayDetails.setDisplayDensity(dm.density);
        return displayDetails;
    }

    // === SET FONT === //

    public static void setFontBold(View v) {
        setFont(v, "Dosis-Bold.ttf");
    }

    /**
     * Loads the typeface from assets/fonts through the static context on each call, so an instance
     * must already exist; views that are not TextViews (Button and EditText are TextView
     * subclasses) are left unchanged.
     */
    public static void setFont(View v, String typefaceName) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
        if (typeface != null) {
            if (v instanceof Button)
                ((Button) v).setTypeface(typeface);
            else if (v instanceof TextView)
                ((TextView) v).setTypeface(typeface);
            else if (v instanceof EditText)
                ((EditText) v).setTypeface(typeface);
        }
    }

    public static void setFontLight(View v) {
        setFont(v, "Dosis-Light.ttf");
    }

    public static void setFontBook(View v) {
        setFont(v, "Dosis-Book.ttf");
    }

    public static void setFontIcon(View v) {
        setFont(v, "fontello.ttf");
    }

    /**
     * Setting Fonts for All Child Views of Parent View
     *
     * @param context
     * @param v
     */
    public static void overrideFonts(final Context context, final View v) {
        // Walks the view tree depth first and picks a font for each TextView from its tag: a null
        // tag or Dosis-Light.ttf gives light, the other three file names give their own font, and
        // any other tag leaves the view as it is. The context argument is only passed down; fonts
        // load through the static context. Each recursive call has its own try, so a failure on
        // one child is swallowed there and its siblings are still processed.
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                // The tag is compared with equals against the exact file name string, so
                // android:tag must read, for example, Dosis-Bold.ttf to select bold.
                if (((TextView) v).getTag() == null || ((TextView) v).getTag().equals("Dosis-Light.ttf"))
                    setFontLight(v);
                else if (((TextView) v).getTag().equals("Dosis-Bold.ttf"))
                    setFontBold(v);
                else if (((TextView) v).getTag().equals("Dosis-Book.ttf"))
                    setFontBook(v);
                else if (((TextView) v).getTag().equals("fontello.ttf"))
                    setFontIcon(v);
            } else if (v instanceof EditText) {
                if (((TextView) v).getTag() == null || ((TextView) v).getTag().equals("Dosis-Light.ttf"))
                    setFontLight(v);
                else if (((TextView) v).getTag().equals("Dosis-Bold.ttf"))
                    setFontBold(v);
                else if (((TextView) v).getTag().equals("Dosis-Book.ttf"))
                    setFontBook(v);
                else if (((TextView) v).getTag().equals("fontello.ttf"))
                    setFontIcon(v);
            } else if (v instanceof Button) {
                if (((TextView) v).getTag() == null || ((TextView) v).getTag().equals("Dosis-Light.ttf"))
                    setFontLight(v);
                else if (((TextView) v).getTag().equals("Dosis-Bold.ttf"))
                    setFontBold(v);
                else if (((TextView) v).getTag().equals("Dosis-Book.ttf"))
                    setFontBook(v);
                else if (((TextView) v).getTag().equals("fontello.ttf"))
                    setFontIcon(v);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Check View Visibility
     */
    public boolean isViewVisible(View view, View parentView)
    {
        // Only the parent's visible top edge is compared with the child's bottom in the parent's
        // coordinates, since the drawing rect includes the scroll offset. With the parent scrolled
        // to 300 and a child at y 100 that is 150 tall, the bottom 250 lies above 300 and the
        // result is false; the child's position below the visible area is not checked.
        Rect scrollBounds = new Rect();
        parentView.getDrawingRect(scrollBounds);

        float top = view.getY();
        float bottom = top + view.getHeight();

        if (scrollBounds.top <= bottom) {
            return  true;
        }
        else return false;
    }

    /**
     * Get Address from Latitude and Longitude
     */
    public static Address getAddressFromLocation(double latitude, double longitude, Context context)
    {
        // Asks the Geocoder for at most one match and returns that Address, or null when the
        // lookup finds nothing or throws IOException, which is only logged.
        Address address = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try
        {
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressList != null && addressList.size() > 0)
            {
                 address = addressList.get(0);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < address.getMaxAddressLineIndex(); i++)
                {
                    sb.append(address.getAddressLine(i)).append("\n");
                }
                sb.append(address.getLocality()).append("\n");
                sb.append(address.getPostalCode()).append("\n");
                sb.append(address.getCountryName());
            }
        }
        catch (IOException e)
        {
            Log.e("LocationAddress","Unable connect to Geocoder",e);
        }
        return address;
    }

    /**
     * Get Device Unique ID
     */

	public String getDeviceUniqueID()
    {
        // Prefers the wlan0 hardware address and tries eth0 only when wlan0 yields an empty
        // result; if both fail the empty result is returned, so callers must treat it as no ID.
        String UniqueID = getMACAddress("wlan0");
        if(UniqueID.equalsIgnoreCase(""))
            UniqueID = getMACAddress("eth0");

        return UniqueID;
	}

       // === GETTING MAC ADDRESS === //

        private String getMACAddress(String interfaceName)
        {
            try
            {
                // Scans the interfaces and stops at the first whose name equals interfaceName,
                // ignoring case; a null name takes the first interface listed. A matching
                // interface without a hardware address, no match at all, and any exception each
                // end in an empty string.
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface intf : interfaces)
                {
                    if (interfaceName != null)
                    {
                        if (!intf.getName().equalsIgnoreCase(interfaceName))
                            continue;
                    }
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null)
                        return "";
                    else
                    {
                        StringBuilder buf = new StringBuilder();
                        for (int idx = 0; idx < mac.length; idx++)
                            buf.append(String.format("%02X:", mac[idx]));
                        if (buf.length() > 0)
                            buf.deleteCharAt(buf.length() - 1);
                        return buf.toString();
                    }
                }
            }
            catch (Exception ex)
            {    }
            return "";
        }

    /**
     * Getting Key Hash of App
     */

    public void getKeyHash()
    {
        try{
            // Logs at error level, under the tag KeyHash:, a Base64 SHA-1 digest of each signing
            // certificate of this package; Base64.DEFAULT appends a line break. Nothing is
            // returned and lookup failures are ignored.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        }
        catch(PackageManager.NameNotFoundException ignored)
        {  }
        catch(NoSuchAlgorithmException ignored)
        {  }
    }

    /**
     * Text Change Listener Enabling OTP View when Number Length Matches
     */
    public void setPhoneNumberListner(final EditText edtxtNumber, final TextView txtvwOTP, final boolean checkZeroCondition, final int MaxDigits)
    {
        // Only afterTextChanged acts, after every edit, comparing the trimmed length with
        // MaxDigits. With MaxDigits 10, typing the tenth digit enables txtvwOTP and clears its
        // dimming animation; deleting one digit dims and disables it again.
        edtxtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {    }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == MaxDigits) {
                    txtvwOTP.setEnabled(true);
                    txtvwOTP.setAnimation(null);
                } else {
                    txtvwOTP.setAnimation(disabledAnimation());
                    txtvwOTP.setEnabled(false);
                }
                // With checkZeroCondition on, a lone leading 0 is removed; the setText call
                // re-enters this callback with empty text, which resets bNumberZeroFound and
                // leaves the OTP view disabled. Without the condition the caret is just kept at
                // the end.
                if (checkZeroCondition)
                {
                    if (s.toString().trim().equalsIgnoreCase(""))
                        bNumberZeroFound = false;

                    if (!bNumberZeroFound && (s.toString().trim().length() == 1) && s.toString().trim().startsWith("0")) {
                        edtxtNumber.setText(edtxtNumber.getText().toString().trim().replaceFirst("0", "") + "");
                        setCursor(edtxtNumber);
                    }
                }
                else
                    setCursor(edtxtNumber);
                txtvwOTP.requestLayout();
            }
        });
    }

    //======== Set Cursor To Last =========//

    public void setCursor(View v)
    {
        // Moves the caret after the last character and skips an empty field; v must be an EditText
        // or the cast throws ClassCastException.
        int iLength = ((EditText) v).length();
        if (iLength == 0)   return;
        ((EditText) v).setSelection(iLength);
    }

    /**
     * Checking Empty or Not of a TextView
     */
    public boolean isEmpty(TextView txtView)
    {
        // Whitespace-only text counts as empty because it is trimmed before the comparison.
        return  txtView.getText().toString().trim().equalsIgnoreCase("");
    }

    /**
     * Checking Empty or Not of an EditText
     */
    public boolean isEmpty(EditText edtxtView)
    {
        // Same rule as the TextView overload; Java picks this one for an argument whose declared
        // type is EditText.
        return  edtxtView.getText().toString().trim().equalsIgnoreCase("");
    }

    /**
     * Checking Email Pattern
     */

    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    public boolean emailPatternVerifier(EditText edtxtEmail)
    {
        boolean bValid;
        if (edtxtEmail.getText().toString().trim().matches(EMAIL_PATTERN) || (edtxtEmail.getText().toString().trim().length() <= 0))
            bValid = true;
        else bValid = false;
        return bValid;
    }

    /**
     * Disabled Animation
     */
    public Animation disabledAnimation()
    {
        // Alpha from 0.5 to 0.5 over 1 ms with fill-after keeps the view drawn at half opacity
        // once the animation ends; setPhoneNumberListner uses it to dim the OTP view.
        Animation disabledAnim = new AlphaAnimation(0.5f, 0.5f);
        disabledAnim.setDuration(1);
        disabledAnim.setFillEnabled(true);
        disabledAnim.setFillAfter(true);
        return disabledAnim;
    }

    /**
     * The single loading dialog shared app-wide; showDialogLoading replaces it and DismissDialog
     * sets it back to null.
     */
    public static ProgressDialog pgDialogWaiting;

    /**
     * Progress Dialog Class
     */

    public static void showDialogLoading(String strMessage,Context currentContext)
    {
        try {
            // Replaces the static context used by most helpers, then closes any earlier dialog so
            // that only one stays on screen.
            context = currentContext;
            DismissDialog();
            pgDialogWaiting = new ProgressDialog(context);
            pgDialogWaiting.setMessage(strMessage);
            // Not cancelable, so the back key does not close it; the caller has to call
            // DismissDialog.
            pgDialogWaiting.setCancelable(false);
            pgDialogWaiting.setIndeterminate(true);
            if(pgDialogWaiting != null && !pgDialogWaiting.isShowing())
                pgDialogWaiting.show();
        }
        catch (Exception ex)
        {
            if (pgDialogWaiting.isShowing())
                pgDialogWaiting.dismiss();
            ex.printStackTrace();
        }
    }

    /**
     * Can be called when no dialog exists: the null and isShowing checks skip the dismiss, and the
     * field is cleared in both cases.
     */
    public static void DismissDialog()
    {
        try {
            if(pgDialogWaiting != null && pgDialogWaiting.isShowing())
                pgDialogWaiting.dismiss();
            pgDialogWaiting = null;
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Conversion from date to string (specifying input and output String formats)
     */
    @SuppressLint("SimpleDateFormat")
    public String changeDateFormat(String inputDate, String inputFormat, String outputFormat)
    {
        // A null inputFormat falls back to the server pattern. If parsing fails the exception is
        // only printed and the calendar keeps the current time, so the current moment comes back
        // in outputFormat. Example: input 14:30:00 with format HH:mm:ss and output hh:mm a gives
        // 02:30 PM, the English locale fixing the PM marker.
        SimpleDateFormat df;
        if(inputFormat != null)
            df = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
        else df = new SimpleDateFormat(DEFAULT_DATE_FORMAT_FROM_SERVER, Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(df.parse(inputDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // English like the parser, so month names and digits read back and reach the server the
        // same on every phone.
        SimpleDateFormat formatter = new SimpleDateFormat(outputFormat, Locale.ENGLISH);
        return formatter.format(cal.getTime());
    }

    /**
     * Conversion from string to calendar (specifying input String format)
     */
    public Calendar stringToCalendar(String inputDate, String inputFormat)
    {
        // Each T becomes a space first, so a value with T between date and time fits the
        // space-separated default pattern; other T characters in the string change too. A parse
        // failure is only printed, and the calendar then holds the current time.
        inputDate = inputDate.replaceAll("T", " ");
        SimpleDateFormat df;
        if (inputFormat != null)
            df = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
        else df = new SimpleDateFormat(DEFAULT_DATE_FORMAT_FROM_SERVER, Locale.ENGLISH);
        Calendar outPutCalendar = Calendar.getInstance();
        try {
            outPutCalendar.setTime(df.parse(inputDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outPutCalendar;
    }

    /**
     * Triggering Notification
     */
    public void triggerNotification(String msg, int iNotificationID, NotificationScreenType type)
    {
        try
        {
            // Tapping opens NotificationActivity with type as an extra. The notification ID
            // doubles as the PendingIntent request code, so each ID keeps its own pending intent
            // and FLAG_UPDATE_CURRENT refreshes its extras when the ID is reused.
            Intent contentIntent = new Intent(context,NotificationActivity.class);
            contentIntent.putExtra("type",type);
            PendingIntent pIntent = PendingIntent.getActivity(context, iNotificationID, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int icon = R.drawable.app_icon_small_yellow;

            // The cast needs the resource to be a BitmapDrawable; any exception here or below is
            // printed and ignored, and then no notification is posted.
            Drawable drawable1 = context.getResources().getDrawable(R.drawable.app_icon_small_yellow);
            Bitmap bm = ((BitmapDrawable) drawable1).getBitmap();

            String appName = context.getString(R.string.app_name);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // setWhen(0) sets the timestamp field to 0 instead of the posting time, auto-cancel
            // removes the notification after a tap, and BigTextStyle lets a long msg expand beyond
            // one line.
            Notification notification = builder.setContentIntent(pIntent)
                    .setSmallIcon(icon)
                    .setLargeIcon(bm)
                    .setTicker(appName)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(appName)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setContentText(msg).build();
            // Posting again with the same ID replaces the shown notification; removeNotification
            // cancels it by that ID.
            notificationManager.notify(iNotificationID, notification);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Triggering Notification With Beacon Response
     */
    public void triggerNotification(String msg, int iNotificationID, NotificationScreenType type,BeaconResponse details)
    {
        try
        {
            // Same flow as the three-argument overload plus details as an extra, which travels as
            // a Serializable or Parcelable value inside the intent.
            Intent contentIntent = new Intent(context,NotificationActivity.class);
            contentIntent.putExtra("type",type);
            contentIntent.putExtra("details",details);
            PendingIntent pIntent = PendingIntent.getActivity(context, iNotificationID, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int icon = R.drawable.app_icon_small_yellow;

            // Decodes the bitmap straight from the resource, so this path needs no BitmapDrawable
            // cast.
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon_small_yellow);

            String appName = context.getString(R.string.app_name);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Notification notification = builder.setContentIntent(pIntent)
                    .setSmallIcon(icon)
                    .setLargeIcon(bm)
                    .setTicker(appName)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(appName)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setContentText(msg).build();
            notificationManager.notify(iNotificationID, notification);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * User Defined Date Picker Class
     */
    public DatePickerClass initPicker(Context cntxt, DatePickerClass datePickerClass, Calendar prevCalendar, LinearLayout linlayTapped, Calendar maxCalendar, Calendar minCalendar, String heading)
    {
        // Hides the keyboard for the tapped layout's window, then builds a fresh DatePickerClass
        // from the given dates and heading and shows it. The datePickerClass argument is
        // overwritten; it comes back unchanged only if the constructor throws, so the caller
        // should keep the returned picker.
        InputMethodManager imm = (InputMethodManager) cntxt.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(linlayTapped.getWindowToken(), 0);
        try
        {
            datePickerClass = new DatePickerClass(cntxt, prevCalendar, maxCalendar, minCalendar, heading);
            datePickerClass.show();
        }
        catch (Exception ex) { ex.printStackTrace(); }
        return datePickerClass;
    }

    /**
     * Formatting Calendar as String
     */
    @SuppressLint("SimpleDateFormat")
    public String changeDateFormat(Calendar inputDate,String outputFormat)
    {
        // Formats the calendar's instant in the formatter's default time zone rather than the
        // calendar's own zone; the English locale keeps month and day names in English.
        SimpleDateFormat formatter = new SimpleDateFormat(outputFormat, Locale.ENGLISH);
        return formatter.format(inputDate.getTime());

    }

    /**
     * Removing Notification by ID
     */
    public void removeNotification(int id)
    {
        try {
            // Uses the application context's NotificationManager; the ID must match the one given
            // to triggerNotification, and errors are printed and ignored.
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager nMgr = (NotificationManager) context.getApplicationContext().getSystemService(ns);
            nMgr.cancel(id);
        } catch (Exception ex)
        { ex.printStackTrace(); }
    }

    // ========== DRAWER LAYOUR DRAWABLE ANIMATING ========== //

    /**
     * Drawer Slide Listener for Animate Drawable
     */

    public void drawerListener(final DrawerLayout drawerLayout, final DrawerArrowDrawable drawerArrowDrawable, ImageView imgvwDrawer)
    {
        // Installs drawerArrowDrawable in the image view and feeds it every slide offset. The flip
        // state changes only near the ends, set at 0.995 or more and cleared at 0.005 or less, so
        // a partial slide such as 0.5 leaves it as it was. setDrawerListener replaces any listener
        // already on the layout.
        imgvwDrawer.setImageDrawable(drawerArrowDrawable);
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (slideOffset >= .995) {
                    drawerArrowDrawable.setFlip(true);
                } else if (slideOffset <= .005) {
                    drawerArrowDrawable.setFlip(false);
                }
                drawerArrowDrawable.setParameter(slideOffset);
            }
        });

        imgvwDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    // #=========== Dynamic Image Resize ===========#

    /**
     * Scale Image to fit a 250dp Bounding Box
     */
    public Drawable scaleImage(ImageView view)
    {
        // Fits the image into a 250 dp square keeping its proportions by using the smaller of the
        // two scale factors. At density 2.0 the box is 500 px, so a 1000 by 400 bitmap gives
        // xScale 0.5 and yScale 1.25 and becomes 500 by 200; a 100 by 100 bitmap is scaled up to
        // 500 by 500. A null drawable is returned unchanged, and a drawable that is not a
        // BitmapDrawable makes the cast throw.
        Drawable drawable = view.getDrawable();
        if(drawable != null)
        {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            int boundingDpSize = 250;
            int boundingPixelSize = dpToPx(boundingDpSize);

            Log.i("Test", "original width = " + Integer.toString(width));
            Log.i("Test", "original height = " + Integer.toString(height));
            Log.i("Test", "bounding = " + Integer.toString(boundingPixelSize));

            float xScale = ((float) boundingPixelSize) / width;
            float yScale = ((float) boundingPixelSize) / height;
            float scale;
            if(xScale <= yScale)
                scale = xScale;
            else
                scale = yScale;

            Log.i("Test", "xScale = " + Float.toString(xScale));
            Log.i("Test", "yScale = " + Float.toString(yScale));
            Log.i("Test", "scale = " + Float.toString(scale));

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            width = scaledBitmap.getWidth();
           height = scaledBitmap.getHeight();
            // The scaled drawable is only returned; the ImageView keeps its old drawable until the
            // caller sets the new one.
            drawable = new BitmapDrawable(scaledBitmap);

            Log.i("Test", "scaled width = " + Integer.toString(width));
            Log.i("Test", "scaled height = " + Integer.toString(height));
            Log.i("Test", "done");
        }
        return drawable;
    }

    /**
     * Rounds dp times density to the nearest pixel, so 250 dp at density 1.5 gives 375.
     */
    private int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(((float) dp) * density);
    }

    /**
     * Setting Filter for Alphabets in EditText
     */

    public void setAlphabetFilter(EditText edtxtInput)
    {
        // Replaces any filters already on the field. Each inserted chunk passes only if it is made
        // entirely of letters A to Z or spaces; otherwise the whole chunk is dropped, so pasting
        // ab1 inserts nothing. A deletion brings an empty source, which yields empty text either
        // way, so deleting still works.
        edtxtInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                if(src.equals("") || src.toString().matches("[a-zA-Z ]+")){ // for backspace
                    return src;
                }
                return "";
            }
        }});
    }

    /**
     * Calling to Phone Number
     */
    public void callPhone(String phoneNumber) {
         // ACTION_CALL dials at once rather than opening the dialer, and the platform requires the
         // CALL_PHONE permission for it; the number is trimmed and placed after tel:.
         String uri = "tel:" + phoneNumber.trim();
         Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
         context.startActivity(callIntent);
       }

    /**
     * Set Rating on Rating Bar
     */

    public void setRating(RatingBar rtgBar, float value)
    {
        rtgBar.setRating(value);
    }

    /**
     * Opening Google Maps in Device
     */
    public void sendToGmaps(double latitude, double longitude)
    {
        // The English locale keeps a decimal point in %f, which prints six decimals: 12.5 and
        // 77.25 give q=12.500000,77.250000. The explicit class name aims the intent at that one
        // maps app, so startActivity throws ActivityNotFoundException on devices without it.
        String uri = String.format(Locale.ENGLISH, "google.navigation:q=%f,%f", latitude, longitude);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        context.startActivity(intent);
    }

    /**
     * Formating Decimal Point Values
     */
    public String formatDecimal(double number)
    {
        // DecimalFormat applies only the last grouping interval, so this pattern groups every
        // three digits and keeps up to two decimals: 1234567.891 gives 1,234,567.89 and 5.0 gives
        // 5. Rounding is DecimalFormat's default half-even, so 0.125 gives 0.12.
        DecimalFormat nf = new DecimalFormat("##,##,##,###.##", new DecimalFormatSymbols(Locale.ENGLISH));
        String formatted = nf.format(number);
        return formatted;
    }


    // === Checking App Running in Foreground === //

    public boolean isAppOnForeground(Context context)
    {
        // Looks for a running process named exactly like the package with foreground importance; a
        // null process list, or a process running under another name, gives false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
        {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Getting Number of Days between Two Calendar Period
     */
    public int DaysBetween(Calendar firstCalendar, Calendar SecondCalendar)
    {
        // Mutates both arguments: hours, minutes, seconds and milliseconds are zeroed in the
        // caller's calendars.
        firstCalendar.set(Calendar.HOUR_OF_DAY, 0);
        firstCalendar.set(Calendar.MINUTE, 0);
        firstCalendar.set(Calendar.SECOND, 0);
        firstCalendar.set(Calendar.MILLISECOND, 0);

        SecondCalendar.set(Calendar.HOUR_OF_DAY, 0);
        SecondCalendar.set(Calendar.MINUTE, 0);
        SecondCalendar.set(Calendar.SECOND, 0);
        SecondCalendar.set(Calendar.MILLISECOND, 0);

        // After both days are truncated to midnight, the difference in days is rounded, which
        // absorbs a 23 or 25 hour day across a daylight-saving change, and 1 is added so both end
        // days count: the same day gives 1, consecutive days give 2. Math.abs makes the argument
        // order irrelevant.
        long diffMillis = Math.abs(SecondCalendar.getTimeInMillis() - firstCalendar.getTimeInMillis());
        long diffDays = Math.round((double) diffMillis / TimeUnit.DAYS.toMillis(1)) + 1;
        return (int) diffDays;
    }

    //=========== GETTING BITMAP FROM DRAWABLE =========//

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable hands back its own bitmap. Other drawables are drawn into a new
        // ARGB_8888 bitmap at their intrinsic size, and Bitmap.createBitmap throws when that size
        // is 0 or less, as with a ColorDrawable, which reports -1.
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable)
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set to the canvas size before draw, or the drawable paints into
            // whatever bounds it already had.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    ////=========== REMINDER ALARM ===========//

    /**
     * Setting Reminder Alarm
     */
    public void setReminder(Context context, Calendar reminderCalendar, String Message, int iReminderID, NotificationScreenType callType)
    {
        // Zeroes the seconds on the caller's calendar, so the alarm fires at the start of that
        // minute; milliseconds are kept.
        reminderCalendar.set(Calendar.SECOND, 0);
        Log.d("Alarm Time :", reminderCalendar.getTime().toLocaleString());
        final AlarmManager alarmManager = (AlarmManager) (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // When the alarm fires, the system broadcasts this intent to NotificationCatcher with the
        // msg and type extras.
        Intent intentAlarm = new Intent(context, NotificationCatcher.class);
        intentAlarm.putExtra("msg", Message);
        intentAlarm.putExtra("type", callType);
        // The reminder ID is the request code: setting a reminder again with the same ID reuses
        // the PendingIntent, FLAG_UPDATE_CURRENT swaps in the new extras, and AlarmManager
        // replaces the earlier alarm for it, while different IDs give independent alarms.
        PendingIntent pi = PendingIntent.getBroadcast(context, iReminderID, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP reads the time as wall-clock milliseconds since the epoch and wakes the
        // device if it is asleep.
        alarmManager.set(AlarmManager.RTC_WAKEUP, reminderCalendar.getTimeInMillis(), pi);
        Log.d("Alarm Set", "True");
    }

    /**
     * Converting Time From UTC to Local Time
     */

    public static Calendar convertUTCtoLocalTime(String p_UTCDateTime)
    {
        // The parser reads the text as UTC and the calendar, created in the device's default zone,
        // shows that instant in local time: a value ending 10:00:00 reads back as 15:30 in a
        // UTC+5:30 zone. parse ignores text after the seconds, such as .0, and a parse failure
        // leaves the current time in the calendar.
        Calendar todayCalendar = Calendar.getInstance(Locale.US);
        SimpleDateFormat lv_parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        lv_parser.setTimeZone(TimeZone.getTimeZone("UTC"));
        try
        {
            //get the local date
            Date lv_localDate = lv_parser.parse(p_UTCDateTime);
            todayCalendar.setTime(lv_localDate);
        }
        catch (ParseException e)
        { e.printStackTrace(); }
        return  todayCalendar;
    }

    /**
     * Get Hours Between Two Dates Calendar
     */

    public int HoursBetween(Calendar firstCalendar, Calendar SecondCalendar)
    {
        // Math.abs makes the argument order irrelevant, so swapping the two calendars gives the
        // same count.
        long diffMillis = Math.abs(SecondCalendar.getTimeInMillis() - firstCalendar.getTimeInMillis());
        // Whole hours: a part hour left over is dropped.
        long diffHours = TimeUnit.HOURS.convert(diffMillis, TimeUnit.MILLISECONDS);
        return (int) diffHours;
    }

    //#================== CROP AND RESIZE IMAGE =================#//

    /**
     * Resizing and Compressing Image from Storage
     */
    public File resizeImage(String strImagePath, String strName, float width, float Height) throws Exception
    {
        // Decodes the file upright through autoRotateImage, shrinks it when both requested sides
        // are below the original's, and writes it as a quality-100 JPEG into a fixed folder on
        // external storage. Returns the written file, or null when storage is not writable or the
        // write fails; a missing or undecodable file throws instead.
        final float designer_width = width;
        final float designer_height = Height;
        Bitmap orignalBitmap = null,outputBitmap;
        File OutputFile = null;
        File imgFile = new File(strImagePath);
        if(imgFile.exists())
        {
            try {
                // System.gc() is only a request to the runtime; the decode goes ahead whether or
                // not it succeeds.
                System.gc();
                Log.e("GC Called", "True");
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("GC Called", "Falied");
            }
            try {
                orignalBitmap = autoRotateImage(imgFile);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (orignalBitmap == null)
            throw new Exception("Unable to decode file");

        final float original_width = (float) orignalBitmap.getWidth();
        final float original_height = (float) orignalBitmap.getHeight();
        final float original_ratio = (float) original_width / original_height;

        // If either requested side is at least the original's, the bitmap is kept unscaled even
        // when the other side is smaller. Example: a 4000 by 3000 original with a request of 800
        // by 0 passes neither check, so the height is derived as 800 divided by the 1.333 ratio,
        // 600, giving 800 by 600.
        if (designer_width >= original_width || designer_height >= original_height) {
            outputBitmap = orignalBitmap;
        }
        else {
            float height, width1;
            // A requested side of 0 is derived from the other side through the original ratio;
            // when both sides are given, the image is stretched to them and its proportions can
            // change.
            if (designer_height == 0)
                height = (float) designer_width / (float) original_ratio;
            else
                height = designer_height;
            if (designer_width == 0)
                width1 = (float) height * (float) original_ratio;
            else width1 = designer_width;
            Matrix matrix = new Matrix();
            matrix.postScale((float) (width1 / original_width), (float) (height / original_height));
            try
            {
                System.gc();
                Log.e("GC Called", "True");
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                Log.e("GC Called", "Failed");
            }
            outputBitmap = Bitmap.createBitmap(orignalBitmap, 0, 0, (int) original_width, (int) original_height, matrix, true);
        }

        try {
            Random random = new Random();
            // A random number below 1,000,000 names the file, so repeated saves usually get
            // distinct names; a repeated number overwrites the earlier file.
            int iRandom = random.nextInt(1000000);
            String fileName = "ANDROID" + "_" + iRandom + ".jpg";
            // Refreshes the storage flags; only mounted, writable storage leads to a save,
            // otherwise OutputFile stays null.
            createAttachmentDirectory();
            if (mExternalStorageAvailable && mExternalStorageWriteable) {
                String PATH = Environment.getExternalStorageDirectory() + "/LA_SMILE_DOCS";
                File file = new File(PATH);
                if (!file.exists())
                    file.mkdirs();
                // strfilePath keeps the absolute path of the most recently saved image on this
                // instance.
                strfilePath = PATH + "/" + fileName;
                OutputFile = new File(file, fileName);
                FileOutputStream out = new FileOutputStream(OutputFile);
                try {
                    outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write removes the partly written file and returns null.
            if (OutputFile != null)
                OutputFile.delete();
            OutputFile = null;
        }
        return  OutputFile;
    }

    /**
     * Path of the most recent image written by resizeImage; empty until one has been saved.
     */
    String strfilePath = "";

    /**
     * Reads the EXIF orientation and rotates the decoded image by 90, 180 or 270 degrees; other
     * orientation values, mirrored ones included, leave it unrotated. IOException or an
     * out-of-memory error gives null. If the decoder cannot read the file, bmp is null and the
     * resulting NullPointerException reaches resizeImage's catch, which then throws Unable to
     * decode file.
     */
    private Bitmap autoRotateImage(File imgFile) {
        Bitmap correctBmp = null;
        try {
            ExifInterface exif = new ExifInterface(imgFile.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int angle = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                angle = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                angle = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                angle = 270;

            Matrix mat = new Matrix();
            mat.postRotate(angle);
            FileInputStream in = new FileInputStream(imgFile);
            Bitmap bmp;
            try {
                bmp = BitmapFactory.decodeStream(in, null, null);
            } finally {
                in.close();
            }
            correctBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
        } catch (IOException e) {
            Log.w("TAG", "-- Error in setting image");
        } catch (OutOfMemoryError oom) {
            Log.w("TAG", "-- OOM Error in setting image");
        }
        return correctBmp;
    }

    /**
     * Set by createAttachmentDirectory; a save needs both true, which only the MEDIA_MOUNTED state
     * gives.
     */
    boolean mExternalStorageAvailable;
    boolean mExternalStorageWriteable;

    /**
     * Creates no directory: it only resets both storage flags and sets them from the current
     * external storage state. resizeImage calls it right before writing, so the flags reflect the
     * moment of the save.
     */
    public void createAttachmentDirectory() {
        String state = Environment.getExternalStorageState();
        mExternalStorageAvailable = false;
        mExternalStorageWriteable = false;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageWriteable = true;
            mExternalStorageAvailable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            mExternalStorageWriteable = false;
            mExternalStorageAvailable = false;
        }
    }

    /**
     * Get File As Byte Array
     */
    public static byte[] getFileBytes(String strPath)
    {
        // Sizes the buffer from file.length() and reads until it is full or the stream ends. A
        // missing file reports length 0, then opening it throws and null is returned; any read
        // error also gives null.
        File file = new File(strPath);
        byte[] bFile = new byte[(int) file.length()];

        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                int offset = 0;
                int count;
                // read may return fewer bytes than asked, so offset advances by each count until
                // the buffer is full or the stream ends.
                while (offset < bFile.length && (count = fileInputStream.read(bFile, offset, bFile.length - offset)) != -1)
                    offset += count;
            } finally {
                fileInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            bFile = null;
        }
        return bFile;
    }

    /**
     * Creates the typeface once from assets/fonts through the static context and caches it in
     * app_Custom for later calls; views that are not TextViews are left unchanged.
     */
    public static void setFontCustom(View v) {
        if (app_Custom == null)
            app_Custom = Typeface.createFromAsset(context.getAssets(), "fonts/Didot-LT-Std-Italic_13774.ttf");

        if (v instanceof Button)
            ((Button) v).setTypeface(app_Custom);
        else if (v instanceof TextView)
            ((TextView) v).setTypeface(app_Custom);
        else if (v instanceof EditText)
            ((EditText) v).setTypeface(app_Custom);
    }

    /**
     * Sends plain text, with the app name as subject, through the system chooser, so the user
     * picks a target each time and no default is remembered.
     */
    public void shareDataOverIntent(String Message)
    {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,context.getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Message);
        sharingIntent.setType(context.getString(R.string.txt_text_plain));
        context.startActivity(Intent.createChooser(sharingIntent,context.getString(R.string.txt_share_via)));
    }

    /**
     * Saves photo into the device's image store, titled with the txt_snp string and described by
     * message, then lists each app that accepts an image send and shows them with icon and label
     * in customDialogforSharingWithImage. The stored image's content Uri is attached for the apps
     * that receive the image.
     */
    public void ShareSub(final String message, Bitmap photo) {

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType(context.getString(R.string.type_image));
        i.putExtra(android.content.Intent.EXTRA_TEXT, message);

        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), photo, context.getString(R.string.txt_snp), message);
        final Uri uri = Uri.parse(path);

        // The activities list and appNames are built in the same order, so the dialog's click
        // position indexes both.
        final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(i, 0);
        List<ItemIcon> appNames = new ArrayList<ItemIcon>();
        for (ResolveInfo info : activities) {

            final ActivityInfo activityInfo = info.activityInfo;
            ItemIcon itemIcon = null;
            try {
                itemIcon = new ItemIcon(
                        info.loadLabel(context.getPackageManager()).toString(),
                        context.getPackageManager()
                                .getApplicationIcon(
                                        activityInfo.applicationInfo.packageName));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            appNames.add(itemIcon);
        }

        final ListAdapter adapter = new ArrayAdapter<ItemIcon>(context,
                android.R.layout.select_dialog_item, android.R.id.text1,
                appNames) {

            // The default row shows ItemIcon.toString, the label; this override adds the app icon
            // to its left.
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v.findViewById(android.R.id.text1);
                tv.setCompoundDrawablesWithIntrinsicBounds(appNames.get(
                                position).getIcon(), null, null, null);
                // 5 dp in pixels, rounded by adding 0.5 before truncating: density 2.0 gives 10,
                // density 1.5 gives 8.
                int dp5 = (int) (5 * context.getResources()
                        .getDisplayMetrics().density + 0.5f);
                tv.setCompoundDrawablePadding(dp5);
                return v;
            }
        };

        customDialogforSharingWithImage(message, uri, activities, adapter);
    }

    /**
     * Picks are routed by package name: packages containing the two callback strings go to fbShare
     * and start nothing here; an exact match on the whatsapp string, or a package containing the
     * gmail string, gets image and text aimed at it; any other app gets text only as a plain-text
     * send. Needs activity, set only by the Activity constructor, for the dialog theme and for
     * starting apps.
     */
    private void customDialogforSharingWithImage(final String message, final Uri uri, final List<ResolveInfo> activities, final ListAdapter adapter) {

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppCompatAlertDialogStyle));
        builder.setTitle(context.getString(R.string.txt_complete_action_using));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType(context.getString(R.string.type_image));
                final ResolveInfo info = activities.get(which);
                if (info.activityInfo.packageName.contains(context.getString(R.string.packagename_fb))) {
                    fbShare.fbShareClick();
                } else if (info.activityInfo.packageName.contains(context.getString(R.string.packagename_fb_messagner))) {
                    fbShare.fbMessengerShareClick();
                } else if (info.activityInfo.packageName.equals(context.getString(R.string.packagename_whatsapp))) {
                    intent.setPackage(info.activityInfo.packageName);
                    activity.startActivity(intent);
                } else if (info.activityInfo.packageName.contains(activity.getString(R.string.packagename_gmail))) {
                    intent.setPackage(info.activityInfo.packageName);
                    activity.startActivity(intent);

                } else {
                    Intent intent1 = new Intent();
                    intent1.setAction(Intent.ACTION_SEND);
                    intent1.putExtra(Intent.EXTRA_TEXT, message);
                    intent1.setType(context.getString(R.string.txt_text_plain));
                    intent1.setPackage(info.activityInfo.packageName);
                    activity.startActivity(intent1);
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds a shortlist of messaging targets for a plain-text send. From KitKat on, the default
     * SMS app, looked up in secure settings under the key held in txt_default_sms_application,
     * goes first; if its launch activity cannot be resolved, the handlers of a view intent with
     * the sms_before_kitkat type go first instead. Then each plain-text send handler whose package
     * contains the whatsapp, messenger or txt_sms string is appended, so one app can appear twice.
     * The dialog opens only for a non-empty list.
     */
    public void shareMessage(String message)
    {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, message);
        i.setType(context.getString(R.string.txt_text_plain));
        final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(i, 0);

        List<ResolveInfo> filteredActivities = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The default SMS app comes first in the list when it resolves; otherwise the
            // handlers of the SMS view intent are added instead.
            String defApp = Settings.Secure.getString(context.getContentResolver(), context.getString(R.string.txt_default_sms_application));
            Intent smsIntent = context.getPackageManager().getLaunchIntentForPackage(defApp);
            ResolveInfo mInfo = context.getPackageManager().resolveActivity(smsIntent, 0);
            if (mInfo != null)
                filteredActivities.add(mInfo);
            else {
                Intent smsIntent1 = new Intent(android.content.Intent.ACTION_VIEW);
                smsIntent1.setType(context.getString(R.string.sms_before_kitkat));
                smsIntent1.putExtra(Intent.EXTRA_TEXT, message);
                List<ResolveInfo> act = context.getPackageManager().queryIntentActivities(smsIntent1, 0);
                if (!act.isEmpty())
                    filteredActivities.addAll(act);
            }
        }
        for (int i1 = 0; i1 < activities.size(); i1++) {
            ResolveInfo resolveInfo = activities.get(i1);
            String packageName = resolveInfo.activityInfo.packageName;
            // Matching uses contains, so any package whose name includes one of these strings
            // qualifies.
            if (packageName.contains(context.getString(R.string.packagename_whatsapp)) ||
                    (packageName.contains(context.getString(R.string.packagename_fb_messagner))) ||
                    (packageName.contains(context.getString(R.string.txt_sms)))
                    ) {
                filteredActivities.add(resolveInfo);
            }
        }
        if (!filteredActivities.isEmpty())
            customDialogForSharing(filteredActivities,i);
    }

    /**
     * Shows each candidate with its icon and label; a click sets the chosen package on the passed
     * send intent and starts it, so the share goes straight to that app with no chooser. The same
     * intent object is reused, its package overwritten on each click.
     */
    private void customDialogForSharing(final List<ResolveInfo> activities, final Intent intent)
    {
        List<ItemIcon> appNames = new ArrayList<>();

        for (ResolveInfo info : activities) {

            final ActivityInfo activityInfo = info.activityInfo;
            ItemIcon itemIcon = null;
            try {
                itemIcon = new ItemIcon(
                        info.loadLabel(context.getPackageManager()).toString(),
                        context.getPackageManager()
                                .getApplicationIcon(
                                        activityInfo.applicationInfo.packageName));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            appNames.add(itemIcon);
        }
        final ListAdapter adapter = new ArrayAdapter<ItemIcon>(context,
                android.R.layout.select_dialog_item, android.R.id.text1,
                appNames) {

            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v.findViewById(android.R.id.text1);
                tv.setCompoundDrawablesWithIntrinsicBounds(appNames.get(
                                position).getIcon(), null, null, null);
                int dp5 = (int) (5 * context.getResources()
                        .getDisplayMetrics().density + 0.5f);
                tv.setCompoundDrawablePadding(dp5);
                return v;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.txt_ask_for_opinion));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                intent.setPackage((activities.get(which)).activityInfo.packageName);
                context.startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * One share-list row: toString returns text, which ArrayAdapter shows in text1, while the
     * adapters' getView puts icon beside it.
     */
    private static class ItemIcon
{
    public final String text;
    public final Drawable icon;

    public Drawable getIcon() {
        return icon;
    }

    public ItemIcon(String text, Drawable icon)
    {
        this.text = text;
        this.icon = icon;
    }

    @Override
    public String toString()
    {
        return text;
    }
}


    /**
     * Counts only activities that accept the default category, the ones an implicit startActivity
     * can reach; true means at least one matched.
     */
    public static boolean isAvailable(Context ctx, Intent intent) {
        final PackageManager packageManager = ctx.getPackageManager();
        List< ResolveInfo > list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
}
