package net.cyledex.games.logics;

import static net.cyledex.games.GameHarness.*;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.function.BooleanSupplier;

import net.cyledex.games.Entity;
import net.cyledex.games.KipeGame;
import net.cyledex.games.Planet;

/**
 * A KIPE game as the launcher starts it, and the moves of its player.
 */
abstract class Logic5Play {
    static final float GROUND_Y = 1.68f;    //Where loadLevel puts the player's centre, in metres
    KipeGame game;
    Planet planet;
    Logic5 logic;

    void start() {
        game = newGame(5);
        planet = planet(game);
        logic = (Logic5) planet.getLogic();
        frames(game, 1);
    }

    MenuLogic5 menu() {
        return (MenuLogic5) logic.getMenu();
    }

    MenuInGameLogic5 inGameMenu() {
        return (MenuInGameLogic5) logic.getMenuInGame();
    }

    /** Go, then a drag down from the player's height and a release. */
    void goAndLaunch() {
        click(menu().go);
        frames(game, 1);
        drag(270, 600, 270, 700);
    }

    void drag(int fromX, int fromY, int toX, int toY) {
        input.x = fromX;
        input.y = fromY;
        input.touched = true;
        frames(game, 2);
        input.x = toX;
        input.y = toY;
        frames(game, 2);
        input.touched = false;
        frames(game, 2);    //A push made in one step moves the player in the next
    }

    /** Lifts the player so that the next step, at 60 steps a second, scores these points. */
    void climbTo(int points) {
        Body body = planet.getPlayer().body;
        body.setTransform(body.getPosition().x, logic.pointStart + points + 0.5f - body.getLinearVelocity().y / 60f, body.getAngle());
        frames(game, 1);
    }

    /** Steps frames at 60 a second, for this long. */
    void play(long millis) throws InterruptedException {
        long start = System.currentTimeMillis();
        for (int i = 0; i < millis * 60 / 1000; i++) {
            frames(game, 1);
            Thread.sleep(Math.max(0, start + (i + 1) * 1000 / 60 - System.currentTimeMillis()));
        }
    }

    /** A builder of an entity of this size 1 m above the player, in its way. */
    Entity.Builder ahead(float size) {
        Entity player = planet.getPlayer();
        return new Entity.Builder().pos(player.body.getPosition().x * 100 - size / 2, player.body.getPosition().y * 100 + 100).size(size, size);
    }

    /** A pick-up in the player's way, a sensor as Logic5 spawns them. */
    Entity item(String texture, int id) {
        return add(ahead(96).texture(texture).id(id).isSensor(true).isStatic(true).buildBox());
    }

    <T extends Entity> T add(T entity) {
        planet.addEntity(entity);
        return entity;
    }

    long count(int id) {
        return planet.entity.stream().filter(e -> e.getID() == id).count();
    }

    /** Steps frames until the condition holds, or the frames run out; says if it holds. */
    boolean framesUntil(int most, BooleanSupplier condition) {
        for (int i = 0; i < most && !condition.getAsBoolean(); i++)
            frames(game, 1);
        return condition.getAsBoolean();
    }

    /**
     * Waits, without frames but running what is posted, until the condition holds or the time is
     * out; gives the time waited.
     */
    static long waitFor(long mostMillis, BooleanSupplier condition) throws InterruptedException {
        long start = System.currentTimeMillis();
        while (!condition.getAsBoolean() && System.currentTimeMillis() - start < mostMillis) {
            Thread.sleep(5);
            runPosted();
        }
        return System.currentTimeMillis() - start;
    }
}
