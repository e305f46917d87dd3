/*
 * Each update call is one frame. It moves every particle down by its speed, returns those whose
 * top has passed bottomLimit to the pool, and dims the rest while fading. On every third frame,
 * unless stopped, it adds 0 to 7 new particles just above the top edge. It returns its own live
 * list.
 */
package com.brirovio.yuyu.ui.view.giftanimation.redpacket;

import com.brirovio.yuyu.surface_animation.base.Emitter;
import com.brirovio.yuyu.surface_animation.base.Sprite;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleEmitter implements Emitter{
	private boolean fading;
	private float fadeAlpha = 1;
	// 红包粒子发射器
	private boolean stopped = false;
	private int spawnInterval;// 红包生成间隔帧
	private int width;// 显示宽度
	private int bottomLimit;// y轴下边界
	private int frameCounter;// 帧计数器
	private Random random = new Random();
	private List<Sprite> particles = new ArrayList<Sprite>();
	private HongbaoParticlePool particlePool = new HongbaoParticlePool();
	
	public ParticleEmitter(int screenWidth,int screenHeight){
		width = screenWidth;
		bottomLimit = screenHeight;
		spawnInterval = 3;
	}	
	
	@Override
	public List<Sprite> update() {
		int newCount = random.nextInt(8);
		int size = particles.size();
		// fadeAlpha drops 0.05 per frame, and alpha is multiplied by it each frame, compounding:
		// 255 at 0.95 becomes 242.
		if (fading && fadeAlpha >= 0.05f){
			fadeAlpha -= 0.05f;
		}
		// 粒子刷新
		for (int i = 0; i < size; i++) {
			HongbaoParticle particle = (HongbaoParticle)particles.get(i);
			particle.moveY(particle.getSpeed());
			if (particle.getTop() >= bottomLimit) {
				// Removing shifts later items down one slot, so i and size step back to revisit
				// that slot.
				particlePool.release(particles.remove(i));
				i--;
				size--;
			} else if (fading) {
				particle.setAlpha(Math.max(0,(int)(particle.getAlpha() * fadeAlpha)));
			}
		}
		// 生成新的粒子
		frameCounter++;
		// The counter resets only when spawning, so after stop() it passes 3 and never matches
		// again.
		if (frameCounter == spawnInterval && !stopped) {
			for (int i = 0; i < newCount; ++i) {
				HongbaoParticle particle = (HongbaoParticle)particlePool.alloc();
				particle.setSpeed(random.nextInt(15) + 15);
				int w = particle.getWidth();
				int h = particle.getHeight();
				// x falls in 0 to width - w - 1; nextInt throws if the particle is not narrower
				// than width.
				particle.setX(random.nextInt(width - w));
				particle.setY(-h);
				particles.add(particle);
			}
			frameCounter = 0;
		}
		return particles;
	}

	public void stop() {
		stopped = true;
	}
	
}
