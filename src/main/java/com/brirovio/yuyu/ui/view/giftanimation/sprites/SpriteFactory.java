/*
 * Object pool whose newly created objects are VariantSprite instances, each constructed with a
 * random integer from 0 to 2.
 */
package com.brirovio.yuyu.ui.view.giftanimation.sprites;

import com.brirovio.yuyu.surface_animation.base.ObjectPool;

import java.util.Random;

public class SpriteFactory extends ObjectPool{

	Random random = new Random();
	
	@Override
	protected Object create() {
		return createSprite();
	}
	
	protected VariantSprite createSprite(){
		return new VariantSprite(random.nextInt(3));
	}
}
