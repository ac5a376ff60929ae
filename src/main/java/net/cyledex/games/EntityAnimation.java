package net.cyledex.games;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Swaps the entity's sprite textures for a periodic blink and a timed hit. java.util.Timer runs
 * these tasks on background threads.
 */
public class EntityAnimation {
	
	Entity entity;
	int texture_idle;
	int texture_blink;
	int texture_hit;
	
	static int BLINK_TIME = 2000;
	static int HIT_TIME = 3000;
	static int BLINK_DURATION = 200;
	boolean animationsPaused = false;
	boolean suffering = false;
	
	
	/**
	 * Each Timer owns a thread that keeps running until destroy() is called.
	 */
	Timer blinkingTimer = new Timer();
	Timer returnIdleTimer = new Timer();
	Timer hitTimer = new Timer();
	
	public EntityAnimation(Entity ent, String idle, String blink, String hit) {
		this.entity = ent;
		texture_idle = TextureManager.obtainTexture(idle);
		texture_blink = TextureManager.obtainTexture(blink);
		texture_hit = TextureManager.obtainTexture(hit);

		// Every 2000 ms this shows the blink texture, then returns to idle 200 ms later. Both
		// swaps are skipped while paused or suffering.
		blinkingTimer.scheduleAtFixedRate(new TimerTask() {
		    @Override
		    public void run() {
		    	if (!animationsPaused && !suffering){
		    		entity.sprite.setTexture(TextureManager.getTextureObject(texture_blink));
		    	}
		    	returnIdleTimer.schedule(new TimerTask() {
				    @Override
				    public void run() {
				    	if (!animationsPaused && !suffering){
				    		entity.sprite.setTexture(TextureManager.getTextureObject(texture_idle));
				    	}
				    }
				}, BLINK_DURATION);
		    }
		}, BLINK_TIME, BLINK_TIME);
		// Requires entity.sprite to already exist, which means attachToPlanet must have run first.
		entity.sprite.setTexture(TextureManager.getTextureObject(texture_idle));

	}
	
	public void startHit(){
		if (!animationsPaused){
			entity.sprite.setTexture(TextureManager.getTextureObject(texture_hit));
			suffering = true;
		}

		// Returns to idle after 3000 ms. If paused at that moment, suffering stays true.
		hitTimer.schedule(new TimerTask() {
		    @Override
		    public void run() {
		    	if (!animationsPaused){
		    		entity.sprite.setTexture(TextureManager.getTextureObject(texture_idle));
		    		suffering = false;
		    	}
		    }
		}, HIT_TIME);
	}
	
	public void dead(){
		entity.sprite.setTexture(TextureManager.getTextureObject(texture_hit));
		animationsPaused = true;
	}

	public void setPaused(boolean pause) {
		animationsPaused = pause;
	}
	
	public void destroy() {
		// A cancelled Timer cannot schedule again, so this instance is finished afterwards.
		blinkingTimer.cancel();
		returnIdleTimer.cancel();
		hitTimer.cancel();
	}

}
