package net.cyledex.games;

import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;

/**
 * Swaps the entity's sprite textures for a periodic blink and a timed hit. libGDX's Timer runs
 * these tasks on the render thread, between frames.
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
	 * Each Timer keeps running its tasks until destroy() is called.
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
		blinkingTimer.scheduleTask(new Task() {
		    @Override
		    public void run() {
		    	if (!animationsPaused && !suffering){
		    		entity.sprite.setTexture(TextureManager.getTextureObject(texture_blink));
		    	}
		    	returnIdleTimer.scheduleTask(new Task() {
				    @Override
				    public void run() {
				    	if (!animationsPaused && !suffering){
				    		entity.sprite.setTexture(TextureManager.getTextureObject(texture_idle));
				    	}
				    }
				}, BLINK_DURATION / 1000f);
		    }
		}, BLINK_TIME / 1000f, BLINK_TIME / 1000f);
		// Requires entity.sprite to already exist, which means attachToPlanet must have run first.
		entity.sprite.setTexture(TextureManager.getTextureObject(texture_idle));

	}
	
	public void startHit(){
		if (!animationsPaused){
			entity.sprite.setTexture(TextureManager.getTextureObject(texture_hit));
			suffering = true;
		}

		// Returns to idle after 3000 ms. If paused at that moment, suffering stays true.
		hitTimer.scheduleTask(new Task() {
		    @Override
		    public void run() {
		    	if (!animationsPaused){
		    		entity.sprite.setTexture(TextureManager.getTextureObject(texture_idle));
		    		suffering = false;
		    	}
		    }
		}, HIT_TIME / 1000f);
	}
	
	public void dead(){
		entity.sprite.setTexture(TextureManager.getTextureObject(texture_hit));
		animationsPaused = true;
	}

	public void setPaused(boolean pause) {
		animationsPaused = pause;
	}
	
	public void destroy() {
		// A stopped Timer runs none of its tasks, and a task already posted to the render thread
		// finds the animations paused, so this instance is finished afterwards.
		animationsPaused = true;
		blinkingTimer.stop();
		returnIdleTimer.stop();
		hitTimer.stop();
	}

}
