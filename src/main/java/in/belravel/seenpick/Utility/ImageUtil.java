package in.belravel.seenpick.Utility;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Intents and conversions for the photos the web pages ask for.
 */
public class ImageUtil {

    /**
     * When the last camera intent was made; photos the camera app also left in its own folder
     * after this are duplicates of the capture.
     */
    private static long captureStartedAt;

    public static Intent getOpenGalleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * The camera writes the photo through FileContentProvider into the app's files directory.
     */
    public static Intent getCameraIntent() {
        captureStartedAt = System.currentTimeMillis();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.withAppendedPath(FileContentProvider.CONTENT_URI, FileContentProvider.getUniqueFileName()));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Deletes the copies of the capture that the camera app also saved in its own folder.
     */
    public static void deleteCapturedPhoto() {
        if (captureStartedAt == 0) {
            return;
        }
        File[] photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        if (photos == null) {
            return;
        }
        for (File photo : photos) {
            if (photo.lastModified() >= captureStartedAt) {
                photo.delete();
            }
        }
    }

    /**
     * JPEG bytes of the bitmap in Base64, with line breaks.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Saves the bitmap as a PNG in the shared pictures folder, for other apps to read; null when
     * it cannot be written.
     */
    public static Uri getLocalBitmapUri(Bitmap bitmap) {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(directory, "share_image_" + System.currentTimeMillis() + ".png");
        try {
            directory.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            } finally {
                out.close();
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
