/*
 * Handles picked and generated images. getBitmap reads a content Uri twice, first for the size
 * only and then for the pixels at a power-of-two sample size, and scales the result to fit.
 * saveImage writes through writePng into the files dir and returns an absolute path, which
 * getImageUri turns back into a file Uri. shareBitmap writes through writePng into the cache dir.
 * The getCroppedBitmap overloads render a Drawable into a Bitmap and cut the largest centred
 * circle from it.
 */
package com.solvevo.lichvannien.untils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picked photos: decoding, storing as PNG in the app's files, round avatars and sharing.
 */
public class SaveImage {
    /**
     * Shared instance; the constructor is private and the class keeps no state.
     */
    public static SaveImage getInstance = new SaveImage();

    /**
     * FileProvider authority passed to getUriForFile; it has to match the provider declared for
     * the app.
     */
    private static final String AUTHORITY = "com.solvevo.lichvannien2021.lichviet2022.fileprovider";

    private SaveImage() {
    }

    /**
     * The picked image (data.getData()) scaled down, keeping its shape, to fit width x height.
     * Null when it cannot be read.
     */
    public Bitmap getBitmap(Intent data, Context context, int width, int height) {
        if (data == null || data.getData() == null) return null;
        Uri uri = data.getData();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass decodes only the header, filling outWidth and outHeight without
        // allocating pixels.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException | SecurityException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the halved image still covers width x height. For example,
        // a 4000x3000 image fitted to 1000x1000: 2000x1500 covers it but 1000x750 does not, so
        // inSampleSize ends at 2.
        while (bounds.outWidth / (options.inSampleSize * 2) >= width
                && bounds.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        // The stream is opened again because the first pass consumed it.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
        if (bitmap == null) return null;
        // Continuing the example, scale = min(1000/2000, 1000/1500) = 0.5, giving 1000x750. A
        // bitmap already within bounds is returned unchanged and never enlarged.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f) return bitmap;
        // Math.max(1, …) keeps each side at least one pixel for very thin images.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Writes the bitmap as NAME.png in the app's files and returns that file's path, or ""
     * when there is nothing to write or writing fails.
     */
    public String saveImage(Context context, long name, Bitmap bitmap) {
        // The empty string is the failure value, and getImageUri treats it as no image.
        if (bitmap == null) return "";
        // The name is a number, so saving under the same number overwrites the earlier file.
        File file = new File(context.getFilesDir(), name + ".png");
        if (!writePng(bitmap, file)) return "";
        return file.getAbsolutePath();
    }

    /**
     * A file Uri for a string saveImage returned; null when there is no such file.
     */
    public Uri getImageUri(String stored, Context context) {
        // The existence check makes a path to a deleted file give null rather than a Uri to
        // nothing.
        if (StringUtils.isEmpty(stored)) return null;
        File file = new File(stored);
        if (!file.exists()) return null;
        return Uri.fromFile(file);
    }

    public Bitmap getCroppedBitmap(Drawable drawable) {
        if (drawable == null) return null;
        // A BitmapDrawable is cropped from its own bitmap; any other drawable is first drawn onto
        // a new bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return getCroppedBitmap(((BitmapDrawable) drawable).getBitmap());
        }
        // Drawables without an intrinsic size report -1, and the minimum of 1 keeps createBitmap
        // from getting a zero or negative size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return getCroppedBitmap(bitmap);
    }

    /**
     * The largest centred circle of the bitmap, on a transparent square.
     */
    public Bitmap getCroppedBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        // For example, 300x200 gives a 200x200 output, and the shader is shifted left by
        // (300-200)/2 = 50 so the circle takes the middle of the image.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * Saves the bitmap as NAME.png in the cache and opens the system share sheet for it.
     */
    public void shareBitmap(Bitmap bitmap, Context context, String name) {
        File file = new File(context.getCacheDir(), name + ".png");
        if (!writePng(bitmap, file)) return;
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    private boolean writePng(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; compress's own result is
            // returned as success or failure.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
