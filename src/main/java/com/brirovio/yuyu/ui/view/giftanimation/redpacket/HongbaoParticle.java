/*
 * Falling red-packet sprite with a per-frame speed. Its bitmap comes from a supplied list when one
 * is non-empty, otherwise from HongbaoBitmapCache by a random index 0 to 2.
 */
package com.brirovio.yuyu.ui.view.giftanimation.redpacket;

import android.graphics.Bitmap;

import com.brirovio.yuyu.surface_animation.base.Sprite;
import com.brirovio.yuyu.util.Logger;

import java.util.List;
import java.util.Random;

public class HongbaoParticle extends Sprite{
	
	private int speed;
	private List<Bitmap> bitmaps;// 网络bitmap集合
	private int bitmapIndex;
	private boolean hasNetBitmap;
	private Random random = new Random();
	
	public HongbaoParticle(){
		// Picks one of the three asset images, hongbao0 to hongbao2, used when no list is
		// supplied.
		bitmapIndex = random.nextInt(3);
	}
	
	public void setBitmaps(List<Bitmap> bitmaps){
		this.bitmaps = bitmaps;
		// A null or empty list keeps the asset fallback and the constructor's index; otherwise the
		// index is redrawn within the list size.
		if(bitmaps == null || bitmaps.isEmpty()){
			return;
		}
		hasNetBitmap = true;
		bitmapIndex = random.nextInt(bitmaps.size());
	}
	
	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	@Override
	public Bitmap getBitmap() {
		Bitmap bitmap = null;
		if(hasNetBitmap && bitmaps != null){
			Logger.debug("netBitmap大小："+bitmaps.get(bitmapIndex).getHeight());
			bitmap = bitmaps.get(bitmapIndex); 
		}else{
			bitmap = HongbaoBitmapCache.getInstance().getHongbaoBitmap(bitmapIndex);
		}
		return bitmap;
	}

}
