/*
 * Sprite whose frame is, on every call, the BitmapBank singleton's getBitmapF result.
 */
package com.brirovio.yuyu.ui.view.giftanimation.sprites;

import android.graphics.Bitmap;

import com.brirovio.yuyu.surface_animation.base.Sprite;

public class SpriteBitmapF extends Sprite {
	@Override
	public Bitmap getBitmap() {
		return BitmapBank.getInstance().getBitmapF();
	}
}
