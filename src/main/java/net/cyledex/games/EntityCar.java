/*
 * Top-down car body: each step syncs from Box2D, drops four tire-mark decals when turning hard,
 * then applies drag and steering to the body before running the AI.
 */
package net.cyledex.games;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

public class EntityCar extends Entity{
	
	public EntityCar(Entity.Builder builder){
		super(builder);
	}
	
    /**
     * Steering input; each step adds it to the spin, then scales it by 0.8 so it fades.
     */
    private float steering = 0;
    
	/**
	 * Drag is 0.1 times cosAngle, pointing against the velocity, plus 0.05 times cosAngle at the
	 * heading plus 90 degrees. cosAngle is the absolute cosine of the angle between velocity and
	 * facing, at least 0.2. Moving straight gives 0.1 of drag, and sliding sideways gives 0.02.
	 */
	void applyFrictionAndSpeedLimit(Entity ent){  
		Vector2 appliedDrag = new Vector2();
		Vector2 velocity = ent.body.getLinearVelocity();
		Vector2 rotVector = new Vector2((float)Math.cos(ent.body.getAngle()), (float)Math.sin(ent.body.getAngle()));
		float speedAngle = velocity.angle(rotVector);
		
		float dragAngle = ent.body.getLinearVelocity().angle();
		float cosAngle = (float) Math.cos(Math.toRadians(speedAngle));
		
		if (cosAngle < 0) cosAngle *= -1;
		if (cosAngle < 0.2f) cosAngle = 0.2f;
		appliedDrag.set(0.100f*cosAngle, 0);
		appliedDrag.setAngle(dragAngle);
		appliedDrag.scl(-1);
		ent.body.applyForceToCenter(appliedDrag,true);
    
		appliedDrag.set(0.05f*cosAngle, 0);
		appliedDrag.setAngle((float) Math.toDegrees(ent.body.getAngle())+90);
		ent.body.applyForceToCenter(appliedDrag,true);
    
		// steerSpeed is speed/2 capped at 1, so 1 m/s gives 0.5, and steering has no effect at
		// rest.
		float steerSpeed = ent.body.getLinearVelocity().len()/2;
		if (steerSpeed > 1) steerSpeed = 1;
		float spinFactor = 1;
		// spinFactor is 1 + speed/200, so 10 m/s gives 1.05.
		if (ent.body.getLinearVelocity().len()/200 > 0) {
			spinFactor += ent.body.getLinearVelocity().len()/200;
		}
			// With angular velocity 1, speed 10 and steering 2, this gives 1.05 + 2 = 3.05, stored
			// as 2.745, and steering drops to 1.6.
			float angularSpeed = ent.body.getAngularVelocity()*spinFactor+getSteering()*steerSpeed;
			setSteering(getSteering()*0.8f);
			ent.body.setAngularVelocity(angularSpeed*0.9f);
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
		
		// Marks appear when speed is over 3 with spin beyond ±2, or speed over 1 with spin beyond
		// ±4.
		if (body.getLinearVelocity().len() > 3 && (body.getAngularVelocity() > 2 || body.getAngularVelocity() < -2) || (body.getLinearVelocity().len() > 1 && (body.getAngularVelocity() > 4 || body.getAngularVelocity() < -4))){
			float markRotation = (float) Math.toRadians(body.getLinearVelocity().angle()-90);
			// Offsets along the heading (x1, y1) and across it (xf, yf) are size * 0.0025 meters,
			// so a 40-pixel side gives 0.1 m. They place the four decals at the corners around the
			// car center.
			float x1 = (float) (this.getSize_x()*Math.cos(body.getAngle())*0.0025f);
			float y1 = (float) (this.getSize_x()*Math.sin(body.getAngle())*0.0025f);
			float xf = (float) (this.getSize_y()*Math.cos(body.getAngle()-Math.toRadians(90))*0.0025f);
			float yf = (float) (this.getSize_y()*Math.sin(body.getAngle()-Math.toRadians(90))*0.0025f);
			Entity.Builder entityBuilder = new Entity.Builder();
			entityBuilder.texture("tires.png");
			entityBuilder.stretchTexture(true);
			entityBuilder.renderOrder(0);
			entityBuilder.size(16, 16);
			entityBuilder.id(1);
			// Decal rotation is in radians and follows the direction of travel minus 90 degrees.
			entityBuilder.rotation(markRotation);
			
			// Only pos changes between builds; every other builder setting carries over to all
			// four decals.
			entityBuilder.pos(getX()+x1-xf, getY()+y1-yf);
			planet.addEntity(entityBuilder.buildDecal());
			
			entityBuilder.pos(getX()-x1-xf, getY()-y1-yf);
			planet.addEntity(entityBuilder.buildDecal());
			
			entityBuilder.pos(getX()+x1+xf, getY()+y1+yf);
			planet.addEntity(entityBuilder.buildDecal());
			
			entityBuilder.pos(getX()-x1+xf, getY()-y1+yf);
			planet.addEntity(entityBuilder.buildDecal());
		}
		
		applyFrictionAndSpeedLimit(this);
		
	    super.step();
	}
	
	public void render(Batch batch){
	    batch.draw(sprite, 
	    		getX() * Constants.PIXELS_TO_METERS - getSize_x()/2,
	    		getY() * Constants.PIXELS_TO_METERS - getSize_y()/2,
	    		getSize_x()/2, getSize_y()/2,
	    		getSize_x(), getSize_y(), 1, 1,
	    		sprite.getRotation());
	}

	public float getSteering() {
		return steering;
	}

	public void setSteering(float steering) {
		this.steering = steering;
	}


}
