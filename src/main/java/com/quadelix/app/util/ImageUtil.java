/*
 * Downscales user images and tints image views. compressBitmap chooses avatar or banner bounds and
 * scales with getWidthHeight so the shorter side hits the minimum while the aspect ratio is kept.
 * For avatars it then center-crops to a 512 square. It measures a Base64 JPEG encoding before and
 * after only to log an estimated size. Images that do not exceed the bounds on both axes are
 * returned unchanged.
 */
package com.quadelix.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * @noinspection ALL
 */
public class ImageUtil {

    final static int USER_AVATAR_WIDTH_HEIGHT = 512;
    final static int MIN_AVATAR_WIDTH_HEIGHT = 512;

    final static int MAX_AVATAR_SIZE = 201158;

    final static int USER_BANNER_WIDTH_HEIGHT = 600;
    final static int MIN_BANNER_WIDTH_HEIGHT = 600;
    final static int USER_BANNER_WIDTH = 1200;

    final static int MAX_BANNER_SIZE = 201158;

    private static final String TAG = ImageUtil.class.getSimpleName();

    public static Bitmap compressBitmap(Bitmap bitmap, boolean isAvatar){
        int USER_IMAGE_WIDTH_HEIGHT;
        int USER_IMAGE_WIDTH;
        // Avatars use 512 for both bounds; banners need width above 1200 and height above 600
        // before they are scaled.
        if(isAvatar){
            USER_IMAGE_WIDTH_HEIGHT = USER_AVATAR_WIDTH_HEIGHT;
            USER_IMAGE_WIDTH = USER_AVATAR_WIDTH_HEIGHT;
        } else {
            USER_IMAGE_WIDTH_HEIGHT = USER_BANNER_WIDTH_HEIGHT;
            USER_IMAGE_WIDTH = USER_BANNER_WIDTH;
        }
        String imageStringBeforeCompress = bitmapToBase64(bitmap, 100);
        int size = getBitmapToStringSize(imageStringBeforeCompress);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Log.d("IMAGE_SIZE before: ", String.valueOf(size));
        Log.d("WIDTH before: ", String.valueOf(width));
        Log.d("HEIGHT before: ", String.valueOf(height));


        // Both sides must exceed the bounds, so a 1000x800 banner, whose width is not above 1200,
        // is returned as is.
        if(width > USER_IMAGE_WIDTH && height > USER_IMAGE_WIDTH_HEIGHT){
            int[] pos = getWidthHeight(bitmap.getWidth(), bitmap.getHeight(), isAvatar);
            bitmap = Bitmap.createScaledBitmap(bitmap, pos[0], pos[1], true);

            // Example: a 2000x1000 avatar scales to 1024x512, then x = 512 - 256 = 256 and y = 256
            // - 256 = 0, cropping the centered 512x512 square. The crop fits because scaling makes
            // the shorter side exactly 512 and the longer side at least 512.
            if(isAvatar){
                //calculate x and y coordinates of image
                int x = bitmap.getWidth() / 2 - USER_IMAGE_WIDTH / 2;
                int y = bitmap.getHeight() / 2 - USER_IMAGE_WIDTH_HEIGHT / 2;

                bitmap = Bitmap.createBitmap(bitmap, x, y, USER_IMAGE_WIDTH, USER_IMAGE_WIDTH_HEIGHT);
            }

            int sizeAfter = getBitmapToStringSize(bitmapToBase64(bitmap, 100));
            int widthAfter = bitmap.getWidth();
            int heightAfter = bitmap.getHeight();

            Log.d("IMAGE_SIZE after: ", String.valueOf(sizeAfter));
            Log.d("WIDTH after: ", String.valueOf(widthAfter));
            Log.d("HEIGHT after: ", String.valueOf(heightAfter));
        }


        return bitmap;
    }

    /**
     * Encodes the bitmap as JPEG at the given quality and returns Base64 text. A null bitmap gives
     * an empty string, and a caught Exception gives null. On OutOfMemoryError it retries at 90
     * percent of the quality, truncated, so 100 becomes 90, then 81, then 72.
     */
    private static String bitmapToBase64(Bitmap bitmap, int quality){

        if(null != bitmap){
            Bitmap copy = Bitmap.createBitmap(bitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            copy.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            String b64 = null;

            try {
                byte [] b = baos.toByteArray();
                System.gc();
                b64 = Base64.encodeToString(b, Base64.DEFAULT);
            } catch (Exception e) {

                e.printStackTrace();

            } catch (OutOfMemoryError e){

                Log.e("EWN", "Out of memory error catched");

                b64 = bitmapToBase64(bitmap, (int)(quality * 0.9));
            }

            return b64;
        } else {
            return "";
        }
    }

    /**
     * Estimates size as the string's byte length plus 13: two bytes for en in ASCII, one extra
     * byte and a constant 10. The allocated array serves only to hold that length. A
     * 1000-character Base64 string gives 1013, and -1 is returned if US-ASCII is unavailable.
     */
    private static int getBitmapToStringSize(String bitmap){

        byte[] textBytes = bitmap.getBytes();
        byte[] langUsBytes;

        try {
            langUsBytes = "en".getBytes("US-ASCII");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return -1;
        }
        byte[] payload = new byte[textBytes.length + langUsBytes.length + 1];

        return payload.length + 10;
    }

    /**
     * Keeps the aspect ratio and sets the shorter side to the minimum. A 3000x1500 banner has
     * ratio 2.0 and becomes 1200x600, and a square image becomes the minimum on both sides.
     */
    private static int[] getWidthHeight(int width, int height, boolean isAvatar){
        int MIN_IMAGE_WIDTH_HEIGHT;
        if(isAvatar){
            MIN_IMAGE_WIDTH_HEIGHT = MIN_AVATAR_WIDTH_HEIGHT;
        } else {
            MIN_IMAGE_WIDTH_HEIGHT = MIN_BANNER_WIDTH_HEIGHT;
        }
        int[] size = new int[2];

        if(width > height){

            float ratio =(float) width / (float) height;
            int newWidth = Math.round(MIN_IMAGE_WIDTH_HEIGHT * ratio);

            size[0] = newWidth;
            size[1] = MIN_IMAGE_WIDTH_HEIGHT;
        } else if(width < height){

            float ratio =(float) height / (float) width;
            int newHeight = Math.round(MIN_IMAGE_WIDTH_HEIGHT * ratio);

            size[0] = MIN_IMAGE_WIDTH_HEIGHT;
            size[1] = newHeight;

        } else{

            size[0] = MIN_IMAGE_WIDTH_HEIGHT;
            size[1] = MIN_IMAGE_WIDTH_HEIGHT;
        }


        return size;
    }

    public static void setTint(ImageView imageView, int color, Context context) {
        // The color argument is a color resource id resolved through the context. SRC_IN replaces
        // the drawable's colors with that color while keeping its transparency.
        imageView.getDrawable().setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN);
    }
}
