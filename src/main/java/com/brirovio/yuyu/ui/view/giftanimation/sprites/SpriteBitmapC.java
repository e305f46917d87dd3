/*
 * Sprite whose frame is, on every call, the BitmapBank singleton's getBitmapC result.
 */
package com.brirovio.yuyu.ui.view.giftanimation.sprites;

import android.graphics.Bitmap;

import com.brirovio.yuyu.surface_animation.base.Sprite;

public class SpriteBitmapC extends Sprite {
	@Override
	public Bitmap getBitmap() {
		return BitmapBank.getInstance().getBitmapC();
	}
}
