/*
 * Process-wide LRU cache of red-packet bitmaps decoded from app assets. sizeOf counts each entry's
 * bytes as row bytes times height, so the limit is a byte budget. getHongbaoBitmap checks the
 * cache first and, on a miss, decodes the asset and stores it. The single instance is created on
 * the first getInstance call.
 */
package com.brirovio.yuyu.ui.view.giftanimation.redpacket;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.brirovio.yuyu.YzApplication;
import com.brirovio.yuyu.surface_animation.util.AnimationLog;
import com.brirovio.yuyu.util.BitmapDecoder;

import java.io.IOException;
import java.io.InputStream;

@TargetApi(12)
public class HongbaoBitmapCache extends LruCache{
	
	private static HongbaoBitmapCache instance;
	
	// 根据key和bitmap，判断bitmap的大小，便于计算总缓存大小是否超过定义的maxSize
	@Override
	protected int sizeOf(Object key, Object value) {
		return bitmapSize((String)key, (Bitmap)value);
	}
	
	public HongbaoBitmapCache(){
		// The limit is a quarter of the VM's maximum heap in bytes; a 256 MB heap gives 64 MB of
		// bitmaps.
		super((int)(Runtime.getRuntime().maxMemory() / 4));
	}
	
	protected int bitmapSize(String key, Bitmap value){
		return value.getRowBytes() * value.getHeight();
	}
	
	@Override
	public void trimToSize(int maxSize) {
		super.trimToSize(maxSize);
		AnimationLog.log("resize=================================>");
	}
	
	public static HongbaoBitmapCache getInstance(){
		if(instance == null){
			instance =  new HongbaoBitmapCache();
		}
		return instance;
	}

	public Bitmap getHongbaoBitmap(int index){
		// Index 2 gives hongbao2.png, used both as the cache key and as the file name under
		// gift_effect/room_hong_bao/.
		String key = "hongbao" + index + ".png";
		Bitmap bitmap = (Bitmap)get(key);
		if(bitmap == null){
			bitmap = loadAssetBitmap(key);
			// LruCache不接受null值
			if(bitmap != null){
				put(key, bitmap);
			}
		}
		return bitmap;
	}
	

	private Bitmap loadAssetBitmap(String key) {
		return decodeAssetBitmap(key, Bitmap.Config.ARGB_8888);
	}

	private Bitmap decodeAssetBitmap(String key, Bitmap.Config bmpConfig) {
		Bitmap bmp = null;
		// The stream is closed by try-with-resources; an IOException yields null, nothing is
		// cached, and the next call tries again.
		try (InputStream in = YzApplication.appContext.getAssets().open("gift_effect/room_hong_bao/" + key)) {
			bmp = BitmapDecoder.decodeSampled(YzApplication.appContext.getResources(), in, 320);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmp;
	}
}
