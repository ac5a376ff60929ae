/*
 * A physics-driven enemy: each step copies its Box2D body's position, angle and velocities into
 * the entity and lines its sprite up with them. Drawing centres the sprite on that position. When
 * the enemy dies it spawns five fragment entities at its last position, flying off with random
 * speeds. render takes its angle from the sprite, so it shows the rotation set by the most recent
 * step.
 */
package net.cyledex.games;

import com.badlogic.gdx.graphics.g2d.Batch;

import net.cyledex.games.logics.Logic5;

public class EntityEnemy2 extends Entity {

    EntityAnimation animations;

    public EntityEnemy2(Builder builder) {
        super(builder);
    }
    @Override
    public void step() {
        // The body holds the simulation's authoritative state, so the entity fields are
        // overwritten from it on every step rather than integrated here.
        setX(body.getPosition().x);	//Set the new X position
        setY(body.getPosition().y);
        setRotation(body.getAngle());	//Set the new rotation
        setAngularSpeed(body.getAngularVelocity());

        speed_x=body.getLinearVelocity().x;
        speed_y=body.getLinearVelocity().y;

        // Body coordinates are scaled by Constants.PIXELS_TO_METERS, then half the size is
        // subtracted so the sprite is centred on the body. For example, with size_x 50 the
        // sprite's left edge is 25 units left of the body's centre.
        sprite.setPosition(getX() * Constants.PIXELS_TO_METERS - getSize_x() / 2, getY() * Constants.PIXELS_TO_METERS - getSize_y() / 2);
        // Box2D angles are in radians, while the sprite rotation is in degrees.
        sprite.setRotation((float) Math.toDegrees(getRotation()));

        // The base step runs last, so it sees this step's position and speed.
        super.step();
    }

    @Override
    public void render(Batch batch){
        // The origin is at half the size, so the sprite rotates about its centre.
        batch.draw(sprite,
                getX() * Constants.PIXELS_TO_METERS - getSize_x() / 2,
                getY() * Constants.PIXELS_TO_METERS - getSize_y() / 2,
                getSize_x() / 2, getSize_y() / 2,
                getSize_x(), getSize_y(),
                1, 1,
                sprite.getRotation());
    }
    /**
     * Spawns count fragments built with buildEnemy1. A zero or negative count spawns nothing.
     */
    void explode( float x, float y, int count){
        float sx,sy,rot;
        for (int i = 0; i < count;i++) {
            // Math.random()-0.5 lies in [-0.5, 0.5), so each speed component falls in [-10, 10)
            // and the rotation in [-5, 5).
            sx = (float)(Math.random() - 0.5) * 20;
            sy =(float)(Math.random() - 0.5) * 20;
            rot =(float)(Math.random() - 0.5) * 10;
            Builder entityBuilder = new Builder();
            entityBuilder.texture(Textures.enemy3);
            entityBuilder.stretchTexture(true);
            entityBuilder.renderOrder(1);
            entityBuilder.pos(x, y);
            entityBuilder.speed(sx, sy);
            entityBuilder.size(50, 50);
            entityBuilder.id(Logic5.ID_ENEMY);
            entityBuilder.rotation(rot);
            // Fragments go straight into the planet's entity list, not through the pending add
            // list.
            planet.addEntity(entityBuilder.buildEnemy1());
        }

    }

    @Override
    public void die() {
        super.die();
        // The position is read before Planet.removeEntity clears the body, because Planet calls
        // die first.
        explode(getX() * Constants.PIXELS_TO_METERS, getY() * Constants.PIXELS_TO_METERS, 5);
    }
}
