package in.belravel.seenpick.Utility;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lends the camera app the photo file kept in the app's files directory: the camera writes the
 * picture through CONTENT_URI/getUniqueFileName(), and WebViewActivity then reads that file.
 */
public class FileContentProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://in.belravel.seenpick.fileprovider/");

    private static final String CAPTURED_PHOTO_NAME = "captured_photo.jpg";

    /**
     * The name stays the same across captures and process restarts, so it still names the photo
     * when the camera returns.
     */
    public static String getUniqueFileName() {
        return CAPTURED_PHOTO_NAME;
    }

    /**
     * Whatever the uri, only the photo file is served.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getContext().getFilesDir(), CAPTURED_PHOTO_NAME);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
