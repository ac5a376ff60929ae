/*
 * Physics-driven box: each step copies body state into the entity's fields and places the sprite
 * in pixels, and rendering draws it rotated about its center.
 */
package net.cyledex.games;

import com.badlogic.gdx.graphics.g2d.Batch;

public class EntityBox extends Entity{
	
	public EntityBox(Entity.Builder builder){
		super(builder);
	}
	
	/**
	 * Body position is in meters, so it is scaled by 100: a body at 2.25 with size 50 puts the
	 * sprite at 200. The AI runs last, on synced values.
	 */
	public void step(){
		this.setX(body.getPosition().x);
		this.setY(body.getPosition().y);
		this.setRotation(body.getAngle());
		this.setAngularSpeed(body.getAngularVelocity());
		this.speed_x = body.getLinearVelocity().x;
		this.speed_y = body.getLinearVelocity().y;
		
		sprite.setPosition(getX() * Constants.PIXELS_TO_METERS - getSize_x()/2, getY() * Constants.PIXELS_TO_METERS - getSize_y()/2);
		sprite.setRotation((float) Math.toDegrees(this.getRotation()));
		
	    super.step();
	}
	
	public void render(Batch batch){
	    batch.draw(sprite, 
	    		getX() * Constants.PIXELS_TO_METERS - getSize_x()/2,
	    		getY() * Constants.PIXELS_TO_METERS - getSize_y()/2,
	    		getSize_x()/2, getSize_y()/2, getSize_x(), getSize_y(), 1, 1, sprite.getRotation());
	}

}
