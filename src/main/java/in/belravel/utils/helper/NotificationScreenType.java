/*
 * Lists the screens a notification can target; the constants carry no values.
 */
package in.belravel.utils.helper;

public enum NotificationScreenType {

    MOBILE_VERIFICATION, WISHLIST, OFFERS_AND_LOOKS, STORE_DETAILS, REMINDER_5_HOURS, REMINDER_2_HOURS, DEFAULT, NO_SCREEN, PRODUCTS_LIST,
    DATE_UPDATE_REMINDER, EXIT_MESSAGE_DELAY

}
