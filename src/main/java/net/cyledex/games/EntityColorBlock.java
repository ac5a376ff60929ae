/*
 * Physics block with one of four color textures. It syncs its sprite from the body each step and
 * removes itself from the planet once it falls below a fixed height.
 */
package net.cyledex.games;

import com.badlogic.gdx.graphics.g2d.Batch;

public class EntityColorBlock extends Entity{
	
	static int COLOR_RED = 0;
	static int COLOR_BLUE = 1;
	static int COLOR_YELLOW = 2;
	public static int COLOR_GREEN = 3;
	
	public EntityColorBlock(Builder builder) {
		super(builder);
	}

	private int color = 0;

	/**
	 * Codes outside 0..3 return 0, which is itself a texture index, not an error value.
	 */
	public static int getColorTextureIndex(int colorCode){
		if (colorCode == COLOR_RED){
			return TextureManager.obtainTexture("red.png");
		} else if (colorCode == COLOR_BLUE){
			return TextureManager.obtainTexture("blue.png");
		} else if (colorCode == COLOR_YELLOW){
			return TextureManager.obtainTexture("yellow.png");
		} else if (colorCode == COLOR_GREEN){
			return TextureManager.obtainTexture("green.png");
		}
		
		return 0;
	}

	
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
	    
	    // Checked after the AI step, in meters: the block is removed once its body is below -1.8.
	    if (getY() < -1.8f){
	    	planet.removeEntity(this);
	    }

	}
	
	public void render(Batch batch){
	    batch.draw(sprite, 
	    		getX() * Constants.PIXELS_TO_METERS - getSize_x()/2,
	    		getY() * Constants.PIXELS_TO_METERS - getSize_y()/2,
	    		getSize_x()/2, getSize_y()/2, getSize_x(), getSize_y(), 1, 1, sprite.getRotation());
	}

	public int getColor() {
		return color;
	}

	/**
	 * Builds a new sprite for the new texture, which resets its rotation. The position and
	 * rotation come back on the next step, and the body is left as it was.
	 */
	public void setColor(int color) {
		this.color = color;
		this.setTextureIndex(getColorTextureIndex(color));
		setSpriteData();
	}
}
