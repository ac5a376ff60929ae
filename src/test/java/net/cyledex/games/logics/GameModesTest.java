/*
 * Drives game modes 1 to 4 on the shared harness window. Each test builds a fresh game from
 * cleared preferences, then steers its player by moving its body directly, holding keys or placing
 * the pointer, and checks wins, losses, level changes and score. Timed screens are skipped by
 * pulling splashTime or startLevelTime back past their limit instead of waiting.
 */
package net.cyledex.games.logics;

import static net.cyledex.games.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;

import org.junit.Test;

import net.cyledex.games.Entity;
import net.cyledex.games.EntityColorBlock;
import net.cyledex.games.EntityDecal;
import net.cyledex.games.KipeGame;
import net.cyledex.games.Planet;

/**
 * Game modes 1 to 4, each as the launcher sets it up with its renderer.
 */
public class GameModesTest {

    /** Steps until the logic has lost, a few seconds of play at most. */
    static void playUntilLost(KipeGame game, Logic logic) {
        // The cap of 300 frames makes a player that never loses fail the assert, not loop forever.
        for (int i = 0; i < 300 && !logic.isLose(); i++)
            frames(game, 1);
        assertTrue(logic.isLose());
    }

    @Test
    public void logic1TheBoxInTheGapWinsAndLeavingTheAreaLoses() throws Throwable {
        run(() -> {
            KipeGame game = newGame(1);
            Planet planet = planet(game);
            Logic1 logic = (Logic1) planet.getLogic();
            Entity box = planet.getPlayer();
            // The box is put into the gap directly instead of being driven there.
            box.body.setTransform(0, -1.77f, 0);
            frames(game, 30);
            assertTrue(logic.win);
            assertFalse(planet.entity.contains(box));
            frames(game, 1);
            assertEquals(0, logic.currentLevel);    //The result shows for 3 s
            // Taking 3001 ms off splashTime puts the result just past its 3 s, so the next frame
            // moves on.
            logic.splashTime -= 3001;
            frames(game, 1);
            assertEquals(1, logic.currentLevel);
            assertFalse(logic.win);

            input.keys.add(Keys.LEFT);    //Off the left side of the field
            playUntilLost(game, logic);
            logic.splashTime -= 3001;
            frames(game, 1);
            assertFalse(logic.isLose());
            // A loss sends the game back to level 0 with the box at its starting x of -2.84 m.
            assertEquals(0, logic.currentLevel);
            assertEquals(-2.84f, planet.getPlayer().body.getPosition().x, 0.01f);
        });
    }

    @Test
    public void logic2TheLevelRisesAfter10sWithAsteroidsAndLeavingTheAreaLoses() throws Throwable {
        run(() -> {
            KipeGame game = newGame(2);
            Planet planet = planet(game);
            Logic2 logic = (Logic2) planet.getLogic();
            frames(game, 10);
            assertEquals(0, logic.currentLevel);
            int entities = planet.entity.size();
            // The same trick on startLevelTime: just over 10 s pass at once, so the next frame
            // raises the level.
            logic.startLevelTime -= 10001;
            frames(game, 1);
            assertEquals(1, logic.currentLevel);
            assertEquals(entities + 1, planet.entity.size());    //An asteroid thrown from the right
            // The asteroid is the entity added at the old count's index; its leftward speed shows
            // it came from the right.
            assertTrue(planet.entity.get(entities).body.getLinearVelocity().x < 0);

            input.keys.add(Keys.DOWN);    //The ship faces right: backwards out of the field
            playUntilLost(game, logic);
            assertTrue(planet.getPlayer().getX() < -5);
            logic.splashTime -= 3001;
            frames(game, 1);
            assertFalse(logic.isLose());
            assertEquals(0, logic.currentLevel);
            // The fresh level 0 holds exactly three entities.
            assertEquals(3, planet.entity.size());
        });
    }

    @Test
    public void logic3UpDrivesLeftTurnsAndAHardSkidLeavesDecals() throws Throwable {
        run(() -> {
            KipeGame game = newGame(3);
            Planet planet = planet(game);
            Entity car = planet.getPlayer();
            car.body.setTransform(0, -20, car.body.getAngle());    //Open ground, away from the walls
            float angle = car.body.getAngle();
            input.keys.add(Keys.UP);
            frames(game, 30);
            assertTrue(car.body.getLinearVelocity().x > 1);    //It faces right
            // Driving straight gives no drift: the y speed stays within 0.1.
            assertEquals(0f, car.body.getLinearVelocity().y, 0.1f);
            assertFalse(planet.entity.stream().anyMatch(e -> e instanceof EntityDecal));
            input.keys.add(Keys.LEFT);
            frames(game, 60);
            // With left held for 60 frames the heading grows by more than 1 radian.
            assertTrue(car.body.getAngle() > angle + 1);
            assertTrue(planet.entity.stream().anyMatch(e -> e instanceof EntityDecal));
        });
    }

    @Test
    public void logic4BlocksScoreOrRecolourThePlayerAndTheScoreStaysAtLeast0() throws Throwable {
        run(() -> {
            KipeGame game = newGame(4);
            Planet planet = planet(game);
            Logic4 logic = (Logic4) planet.getLogic();
            // The four cases run in step. points is the running score: green takes it to 10, each
            // other colour takes 5 off, 10 to 5 to 0, and the last stays at 0 instead of going to
            // -5. Only the green block is removed, and each block leaves the player in its colour
            // and texture.
            int[] colors = { EntityColorBlock.COLOR_GREEN, 0, 1, 2 };
            int[] points = { 10, 5, 0, 0 };
            String[] textures = { "me.png", "red.png", "blue.png", "yellow.png" };
            for (int i = 0; i < colors.length; i++) {
                input.x = 270;    //The middle of the screen: the player at 0,0
                input.y = 480;
                frames(game, 1);
                assertEquals(0f, planet.getPlayer().body.getPosition().x, 0.01f);
                // A 16 by 16 block just below the player's centre, so it touches at once.
                EntityColorBlock block = new Entity.Builder().pos(0, -8).size(16, 16).buildColorBlock();
                block.setColor(colors[i]);
                planet.addEntity(block);
                // Two frames let the contact happen.
                frames(game, 2);
                input.y = 100;    //Away, up out of the field
                frames(game, 3);
                assertEquals(points[i], logic.points);
                assertEquals(i == 0, !planet.entity.contains(block));
                assertEquals(colors[i], logic.playerColor);
                assertTrue(shows(planet.getPlayer(), textures[i]));
                planet.addToRemoveList(block);    //Out of the way of the next one
            }
        });
    }
}
