/*
 * Checks the plugin's choice dialog, the gallery and camera paths through the crop request, the
 * saved file and its callback, a model-dependent crop output, cancelled results and a missing crop
 * app. Before each test a fresh plugin is opened over a new temporary widget folder, so files and
 * callbacks do not carry over between tests.
 */
package com.cc.plugin;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

public class UexWeiXinImageCropsTest extends PluginHost {
    @Rule public TemporaryFolder widget = new TemporaryFolder();
    /**
     * The Uri points at no real file; the plugin only passes it on to the crop request.
     */
    private final Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));

    @Before
    public void openDialog() {
        open(widget.getRoot());
    }

    @Test
    public void openAsksGalleryOrCamera() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the gallery and the positive button is the camera, as the later
        // tests confirm through the intent actions.
        assertEquals("请选择打开方式 相册 拍照", shadowOf(dialog).getTitle() + " "
                + dialog.getButton(BUTTON_NEGATIVE).getText() + " " + dialog.getButton(BUTTON_POSITIVE).getText());
        assertFalse(plugin.clean());
    }

    @Test
    public void galleryPictureIsCroppedSavedAndReturned() {
        assertEquals(Intent.ACTION_PICK, press(BUTTON_NEGATIVE).getAction());
        Intent crop = answer(UexWeiXinImageCrops.PHOTO, RESULT_OK, picked);
        assertEquals(picked.getData(), crop.getData());
        // The crop request asks for a square of 150 by 150 pixels.
        assertEquals("1:1 150x150", crop.getIntExtra("aspectX", 0) + ":" + crop.getIntExtra("aspectY", 0)
                + " " + crop.getIntExtra("outputX", 0) + "x" + crop.getIntExtra("outputY", 0));

        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // Once the crop result arrives, no further activity is started.
        assertNull(answer(UexWeiXinImageCrops.IMAGE_CUT, RESULT_OK, new Intent().putExtra("data", cropped)));
        // Only the saved JPEG is expected in the widget folder on the gallery path, so the first
        // entry is that file.
        File saved = widget.getRoot().listFiles()[0];
        assertTrue(saved.getName().matches("uexWeiXinImageCrops_\\d+\\.jpg"));
        assertEquals(150, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        // The callback passes opId 0 and dataType 1 with JSON where the status, path, width and
        // height are all strings.
        assertEquals("javascript:uexWeiXinImageCrops.cbOpen(0,1,'{\"status\":\"1\",\"imagePath\":\"" + saved
                + "\",\"width\":\"150\",\"height\":\"150\"}')", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void cameraShotInWidgetFolderIsCropped() {
        Intent capture = press(BUTTON_POSITIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri shot = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera shot is placed directly in the widget root.
        assertEquals(widget.getRoot(), new File(shot.getPath()).getParentFile());
        // A camera result with null data still crops the shot through the Uri the plugin chose.
        assertEquals(shot, answer(UexWeiXinImageCrops.CAMERA, RESULT_OK, null).getData());
    }

    @Test
    public void cropOnM9WritesWidgetFile() {
        // On model M9 the crop request carries its own output Uri, and an empty result Intent with
        // no data extra is reported by that output path.
        ShadowBuild.setModel("M9");
        press(BUTTON_POSITIVE);
        Uri out = answer(UexWeiXinImageCrops.CAMERA, RESULT_OK, null).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        answer(UexWeiXinImageCrops.IMAGE_CUT, RESULT_OK, new Intent());
        assertTrue(shadowOf(view).getLastLoadedUrl().contains(out.getPath()));
    }

    @Test
    public void cancelledPickOrCropStartsAndSendsNothing() {
        press(BUTTON_NEGATIVE);
        assertNull(answer(UexWeiXinImageCrops.PHOTO, RESULT_CANCELED, null));
        // A cancelled crop result writes and sends nothing, as it does for a cancelled pick.
        assertNull(answer(UexWeiXinImageCrops.IMAGE_CUT, RESULT_CANCELED, null));
        assertNull(shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void withoutCropAppToastShowsAndNothingIsSent() {
        press(BUTTON_NEGATIVE);
        // With checkActivities on, an intent that no activity resolves is not started, so the crop
        // request fails and the plugin shows a toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertNull(answer(UexWeiXinImageCrops.PHOTO, RESULT_OK, picked));
        assertEquals("抱歉，您的手机没有本地图库，无法修改头像!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(view).getLastLoadedUrl());
    }
}
