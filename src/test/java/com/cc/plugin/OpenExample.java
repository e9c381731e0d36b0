/*
 * Plays a whole run of the plugin against one picture file: it opens the dialog, then acts as the
 * camera or the gallery and as the crop app, and prints the callback URL the plugin loads. The
 * system property source set to camera picks the camera branch, and any other value picks the
 * gallery.
 */
package com.cc.plugin;

import static android.app.Activity.RESULT_OK;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The start: plays the engine and the gallery or camera and crop apps for the picture -Dimage. */
public class OpenExample extends PluginHost {
    @Test
    public void run() throws Exception {
        // The image property must be set: a null path makes the File constructor throw.
        File picture = new File(System.getProperty("image"));
        File widget = new File("target/widget");
        // The plugin writes the camera shot and the saved crop into this folder.
        widget.mkdirs();
        open(widget);
        Intent crop;
        if ("camera".equals(System.getProperty("source"))) {
            Uri shot = press(AlertDialog.BUTTON_POSITIVE).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Copying the picture to the plugin's output Uri stands for the camera writing its
            // shot; Files.copy throws if that file already exists.
            Files.copy(picture.toPath(), new File(shot.getPath()).toPath());
            crop = answer(UexWeiXinImageCrops.CAMERA, RESULT_OK, null);
        } else {
            press(AlertDialog.BUTTON_NEGATIVE);
            crop = answer(UexWeiXinImageCrops.PHOTO, RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        // The crop app is faked by cutting a centred square, so a 400x300 picture gives side 300,
        // offset (50,0), scaled to the requested outputX by outputY.
        Bitmap full = BitmapFactory.decodeFile(crop.getData().getPath());
        int side = Math.min(full.getWidth(), full.getHeight());
        Bitmap square = Bitmap.createBitmap(full, (full.getWidth() - side) / 2, (full.getHeight() - side) / 2, side, side);
        Bitmap data = Bitmap.createScaledBitmap(square, crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0), true);
        answer(UexWeiXinImageCrops.IMAGE_CUT, RESULT_OK, new Intent().putExtra("data", data));
        System.out.println(shadowOf(view).getLastLoadedUrl());
    }
}
