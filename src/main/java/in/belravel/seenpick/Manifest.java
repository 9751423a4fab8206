/*
 * Holds the app's custom permission names as string constants for use from code.
 */
package in.belravel.seenpick;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "in.belravel.seenpick.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "in.belravel.seenpick.permission.MAPS_RECEIVE";
    }
}
