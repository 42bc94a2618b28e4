/*
 * Screen with no layout that opens the system picker for an image as soon as it is created. It
 * decodes the chosen image, re-encodes it as JPEG at quality 90 and broadcasts the bytes under the
 * extra "bitmap" with action "account_active". It finishes after any result, whether a picture was
 * chosen or not.
 */
package com.zenralix.lazycat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.zenralix.lazycat.util.CustomToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 选择头像：从系统图库选取图片，以广播account_active发给AccountUpdateActivity
 */
public class UploadImgActivity extends BaseActivity {

	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result skips straight to finish.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				// decodeStream returns null for data it cannot decode; compress then throws and
				// the catch shows the failure toast.
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				sendBroadcast(new Intent("account_active").putExtra("bitmap", out.toByteArray()));
			} catch (Exception e) {
				CustomToast.createToast().showFaild(this, "图片读取失败");
			}
		}
		// Reached on every path, so the screen never stays open after the picker returns.
		finish();
	}
}
