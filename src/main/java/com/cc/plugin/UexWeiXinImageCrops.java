/*
 * Lets a web page pick an image from the gallery or camera, crops it square to 150 by 150 in the
 * system crop screen, and reports the saved file back to JavaScript. The open dialog starts an
 * activity, onActivityResult posts messages to mHandler, mHandler launches the crop, and the
 * crop's result leads to the callback message. imageUri and min_photo carry state between these
 * steps, so they only hold good values when the steps run in that order.
 */
package com.cc.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

import org.zywx.wbpalmstar.base.BUtility;
import org.zywx.wbpalmstar.engine.EBrowserView;
import org.zywx.wbpalmstar.engine.universalex.EUExBase;

public class UexWeiXinImageCrops extends EUExBase {
    public static final int CAMERA = 0;
    public static final int PHOTO = 1;
    private static final int CROP_BIG_PICTURE = 100;
    public static final int IMAGE_CUT = 3;
    public final static String CACHE_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/com.cc.weixin/cache";
    
    /**
     * JavaScript function name that jsCallback invokes with the final result.
     */
    static final String func_activity_callback="uexWeiXinImageCrops.cbOpen";
    /**
     * Source image for the crop: the camera output file, or the URI that the gallery returned.
     */
    Uri imageUri = null;
    /**
     * Starts as a file name relative to the widget, then after cropping is replaced by the
     * absolute path reported to JavaScript.
     */
    String min_photo = null;
    
    public UexWeiXinImageCrops(Context context, EBrowserView view) {
        super(context, view);
    }

    @Override
    protected boolean clean() {
        return false;
    }
    
    /**
     * 打开照相/相册操作
     */

    public void open(String[] inputArray) {
    	new AlertDialog.Builder(mContext)
		.setTitle("请选择打开方式")
		.setNegativeButton("相册", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				// A timestamped name gives each run its own file. The gallery intent gets no
				// output path, so the name is only used when cropping.
				min_photo = "uexWeiXinImageCrops_" + System.currentTimeMillis() + ".jpg";
				Intent intent1 = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent1, PHOTO);
			}
		})
		.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intentC = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				min_photo = "uexWeiXinImageCrops_" + System.currentTimeMillis() + ".jpg";
				// The camera writes the full photo to this file, and the same URI is later handed
				// to the crop screen.
				imageUri = Uri.fromFile(new File(getAbsPath("wgt://" + min_photo)));
				intentC.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intentC, CAMERA);
			}
		}).show();
	}
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case CAMERA:
                // The camera returns a URI in data only when imageUri has not already been set.
                if (imageUri == null) {
                    imageUri = data.getData();
                }
                // The crop starts through mHandler rather than from here, so it launches after
                // this result has been handled.
                mHandler.sendEmptyMessage(CROP_BIG_PICTURE);
                break;
            case PHOTO:
            	imageUri = data.getData();
            	mHandler.sendEmptyMessage(CROP_BIG_PICTURE);
            	break;
            case IMAGE_CUT:
                // Same file that the M9 crop branch names as its output, so on that model the
                // cropped image is already there.
                File head_img = new File(getAbsPath("wgt://"+min_photo));
                // On M9 the crop app has written head_img itself and returns no "data" extra.
                if (!Build.MODEL.equals("M9")) {
                    Bundle extras = data.getExtras();
                    Bitmap bitmap = extras.getParcelable("data");
                    head_img = BitmapUtil.saveBitmapTofile(bitmap, head_img.getPath());
                }
                min_photo = head_img.getAbsolutePath();
                mHandler.sendEmptyMessage(101);
                break;
            }
        }
    }
    
    @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() 
    {
    	public void handleMessage(Message msg)
    	{  
    		switch (msg.what)
    		{
    		case CROP_BIG_PICTURE:
                try {
                    // If no activity handles this crop action, starting it throws, and the catch
                    // shows a toast instead of cropping.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("crop", "true");
                    // 裁剪框比例
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
					// The 150 by 150 size matches the width and height sent in the callback JSON.
					intent.putExtra("outputX", 150);
					intent.putExtra("outputY", 150);
                    intent.putExtra("noFaceDetection", true); // 去除面部识别功能
                    if (Build.MODEL.equals("M9")) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getAbsPath("wgt://" + min_photo))));
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    } else {
                        intent.putExtra("return-data", true);
                    }
                    startActivityForResult(intent, IMAGE_CUT);
                } catch (Exception e) {
                    Toast.makeText(mContext, "抱歉，您的手机没有本地图库，无法修改头像!", Toast.LENGTH_SHORT).show();
                }
				break;
    		case 101:
    			// Sends JSON such as
    			// {"status":"1","imagePath":"/path/uexWeiXinImageCrops_123.jpg","width":"150","height":"150"},
    			// built by plain string concatenation.
    			jsCallback(UexWeiXinImageCrops.func_activity_callback, 0, 1,
    					"{\"status\":\"1\",\"imagePath\":\"" + min_photo + "\",\"width\":\"150\",\"height\":\"150\"}");
				break;
    		}
    		super.handleMessage(msg);
    	}
    };

    private String getAbsPath(String path) {
        return BUtility.makeRealPath(path, mBrwView.getCurrentWidget().m_widgetPath,
                mBrwView.getCurrentWidget().m_wgtType);
    }
}
