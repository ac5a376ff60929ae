/*
 * The player entity mirrors its Box2D body into its own position, angle and speed fields on each
 * step, and draws its sprite centred on that position. It owns one EntityAnimation; replacing it
 * through setAnimations destroys the previous one.
 */
package net.cyledex.games;

import com.badlogic.gdx.graphics.g2d.Batch;

public class EntityPlayer extends Entity{

    private EntityAnimation animations;

    EntityPlayer(Builder builder) {
        super(builder);
    }
    @Override
    public void step() {
        setX(body.getPosition().x);	//Set the new X position
        setY(body.getPosition().y);
        setRotation(body.getAngle());	//Set the new rotation
        setAngularSpeed(body.getAngularVelocity());

        speed_x=body.getLinearVelocity().x;
        speed_y=body.getLinearVelocity().y;

        // Half the size is subtracted so the sprite is centred on the scaled body position.
        sprite.setPosition(getX() * Constants.PIXELS_TO_METERS - getSize_x() / 2, getY() * Constants.PIXELS_TO_METERS - getSize_y() / 2);
        sprite.setRotation((float) Math.toDegrees(getRotation()));   //Calculate the rotation

        super.step();
    }

    @Override
    public void render(Batch batch){
        // The rotation comes from the sprite, which step sets, so render must follow a step to
        // show the current angle.
        batch.draw(sprite,
                getX() * Constants.PIXELS_TO_METERS - getSize_x() / 2,
                getY() * Constants.PIXELS_TO_METERS - getSize_y() / 2,
                getSize_x() / 2, getSize_y() / 2,
                getSize_x(), getSize_y(),
                1, 1,
                sprite.getRotation());
    }

    public EntityAnimation getAnimations() {
        return animations;
    }

    public void setAnimations(EntityAnimation animations) {
        // A null argument just releases the animation currently held.
        if (this.animations != null)
            this.animations.destroy();
        this.animations = animations;
    }
}
