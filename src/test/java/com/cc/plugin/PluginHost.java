/*
 * Joins the plugin to a Robolectric Activity and a web view over the widget folder. Call open
 * first, because the fields stay null until it runs. press clicks a button on the latest dialog
 * and answer feeds onActivityResult; each then drains the main looper and returns the next started
 * intent, or null if none was started.
 */
package com.cc.plugin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.io.File;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.zywx.wbpalmstar.engine.EBrowserView;

/** Joins the plugin as the host engine does; press and answer return the intent it starts next. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginHost {
    Activity activity;
    EBrowserView view;
    UexWeiXinImageCrops plugin;

    void open(File widget) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new EBrowserView(activity, widget.getPath());
        plugin = new UexWeiXinImageCrops(activity, view);
        // open is given no arguments.
        plugin.open(new String[0]);
        // Idling runs the posted work, so the dialog exists before press or the tests look for it.
        shadowOf(getMainLooper()).idle();
    }

    Intent press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        return started();
    }

    Intent answer(int requestCode, int resultCode, Intent data) {
        plugin.onActivityResult(requestCode, resultCode, data);
        return started();
    }

    private Intent started() {
        shadowOf(getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the queue, so each call sees only intents
        // started since the last one.
        return shadowOf(activity).getNextStartedActivity();
    }
}
