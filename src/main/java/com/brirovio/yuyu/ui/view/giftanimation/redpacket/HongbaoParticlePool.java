/*
 * Object pool whose new objects are red-packet particles, each given the bitmap list from
 * DynamicIconHelper.loadRedPackageBitmaps at creation.
 */
package com.brirovio.yuyu.ui.view.giftanimation.redpacket;

import android.graphics.Bitmap;

import com.brirovio.yuyu.helper.DynamicIconHelper;
import com.brirovio.yuyu.surface_animation.base.ObjectPool;

import java.util.List;

public class HongbaoParticlePool extends ObjectPool{

	@Override
	protected Object create() {
		return createParticle();
	}
	
	protected HongbaoParticle createParticle(){
		HongbaoParticle particle = new HongbaoParticle();
		List<Bitmap> bitmaps = DynamicIconHelper.loadRedPackageBitmaps(100, 100);
		particle.setBitmaps(bitmaps);
		return particle;
	}
}
