/*
 * Creates and removes app media files on external storage. Image and audio files go in an
 * app-named subfolder of the shared Pictures or Music directory, created on demand. When that
 * folder cannot be made, the storage helpers return null and File.createTempFile falls back to the
 * system temp directory. Names start with a second-resolution timestamp, and createTempFile adds
 * random characters so two files made in the same second do not collide.
 */
package com.quadelix.app.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * @noinspection WeakerAccess
 */
public class FileUtils {

    private final static String APP_NAME = "Nucleos";
    private final static String TAG = "TAG_FileUtil";
    private final static String MP3_SUFFIX = ".mp3";
    private final static String JPG_SUFFIX = ".jpg";

    private final static String MP4_SUFFIX = ".mp4";

    public static File createImageFile() throws IOException {
        return File.createTempFile(
                generateFileName(),
                JPG_SUFFIX,
                getImageStorage()
        );
    }

    public static File createAudioFile() throws IOException {
        return File.createTempFile(
                generateFileName(),
                MP3_SUFFIX,
                getAudioStorage()
        );
    }

    public static String createAudioFileStr(String audioName) {
        // Only builds a path and creates no file. A null or empty name falls back to a timestamp.
        // Without the music folder the default temp directory is used, as in createAudioFile.
        File storage = getAudioStorage();
        // For audioName memo this yields the storage path plus /memo.mp3. Unlike createTempFile,
        // no random part is added, so the same name always gives the same path.
        return (storage != null ? storage : new File(System.getProperty("java.io.tmpdir"))) + File.separator + ((TextUtils.isEmpty(audioName))? generateFileName(): audioName) + MP3_SUFFIX;
    }

    public static boolean deleteFile(File file){
        // Returns false instead of throwing when the file is absent or cannot be deleted.
        return file.delete();
    }

    public static boolean deleteFile(Uri uri){
        // Only the Uri's path part is used, which suits file Uris such as those
        // createFileFromBitmap returns.
        return deleteFile(new File(uri.getPath()));
    }

    /**
     * The prefix is the timestamp plus an underscore, 16 characters, above the three-character
     * minimum createTempFile demands for a prefix.
     */
    private static String generateFileName() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Long(System.currentTimeMillis()));
        return timeStamp + "_";
    }

    /**
     * An existing folder is returned as is; a missing folder that cannot be created yields null.
     */
    private static File getImageStorage() {
        File storage = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + APP_NAME);
        if (!storage.exists()) {
            if (!storage.mkdirs()) {
                storage = null;
            }
        }
        return storage;
    }

    private static File getAudioStorage() {
        File storage = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_MUSIC + File.separator + APP_NAME);
        if (!storage.exists()) {
            if (!storage.mkdirs()) {
                storage = null;
            }
        }
        return storage;
    }

    /**
     * Writes the bitmap as a full-quality JPEG to a new image file and returns a file Uri, or null
     * if creating or writing the file throws IOException. The stream is closed by
     * try-with-resources even if the write fails.
     */
    public static Uri createFileFromBitmap(Bitmap bitmap) {
        Uri path = null;

        try {
            File f = FileUtils.createImageFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();

            try (FileOutputStream fos = new FileOutputStream(f)) {
                fos.write(bitmapdata);
                fos.flush();
            }
            path = Uri.fromFile(f);
        } catch (IOException e) {
            Log.e(TAG, "Error convirtiendo bitmap a file", e);
        }

        return path;
    }
}
