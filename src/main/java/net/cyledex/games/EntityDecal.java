/*
 * Physics-free sprite such as a tire mark: it keeps its built position, in meters, and rotation,
 * in radians, and removes itself from the planet's entity list after sixty seconds.
 */
package net.cyledex.games;

import com.badlogic.gdx.graphics.g2d.Batch;

public class EntityDecal extends Entity{
	
	public EntityDecal(Entity.Builder builder){
		super(builder);
	}
	
	long creationTime = 0;

	/**
	 * Overrides the base version so no body is created; only the sprite and the creation timestamp
	 * are set.
	 */
	public void attachToPlanet(Planet planet){
		this.planet = planet;
		setSpriteData();
		creationTime = System.currentTimeMillis();
	}
	
	public void step(){
		sprite.setPosition(getX() * Constants.PIXELS_TO_METERS - getSize_x()/2, getY() * Constants.PIXELS_TO_METERS - getSize_y()/2);
		sprite.setRotation((float) Math.toDegrees(this.getRotation()));
		
		// 60000 ms is sixty seconds of system time, counted from attachToPlanet.
		if (System.currentTimeMillis() - creationTime > 60000){
			planet.entity.remove(this);
		}
	    super.step();
	}
	public void render(Batch batch){
	    batch.draw(sprite, 
	    		getX() * Constants.PIXELS_TO_METERS - getSize_x()/2,
	    		getY() * Constants.PIXELS_TO_METERS - getSize_y()/2,
	    		getSize_x()/2, getSize_y()/2, getSize_x(), getSize_y(), 1, 1, sprite.getRotation());
	}
}
