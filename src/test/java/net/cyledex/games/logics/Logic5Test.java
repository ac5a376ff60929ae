/*
 * Follows the KIPE game through its menus: saved coins, go, the launch, scoring, pausing with
 * back, losing and starting over, and the control switch. Each test starts a fresh game from
 * cleared preferences and presses the menu buttons through the input processor the renderer set.
 */
package net.cyledex.games.logics;

import static net.cyledex.games.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import net.cyledex.games.Config;
import net.cyledex.games.Entity;
import net.cyledex.games.Textures;

/**
 * The KIPE game from its menu to game over, as the launcher starts it.
 */
public class Logic5Test extends Logic5Play {

    @Test
    public void firstStartSavesTheCoinsAndALaterStartReadsThem() throws Throwable {
        run(() -> {
            start();
            // Empty preferences give 600 coins, and the first start saves them.
            assertEquals(600, logic.getCoins());
            assertEquals(600, Config.prefs.getInteger("coins"));
            logic.setCoins(601);
            // A second game on the same preferences reads back 601.
            assertEquals(601, ((Logic5) planet(startGame(5)).getLogic()).getCoins());
        });
    }

    @Test
    public void goGivesTheGameWithThePlayerOnTheGround() throws Throwable {
        run(() -> {
            start();
            frames(game, 30);
            assertTrue(planet.getPlayer().getY() > GROUND_Y + 1);    //The unseen player rises with the menu's sky
            click(menu().go);
            frames(game, 5);
            assertEquals(Logic.W_MODE_GAME, logic.getWindowMode());
            // Go alone does not start the run; only the launch does.
            assertFalse(logic.started);
            assertEquals(GROUND_Y, planet.getPlayer().getY(), 0.01f);
        });
    }

    @Test
    public void aDragAndReleaseLaunchesAndPointsRiseWithTheHeight() throws Throwable {
        run(() -> {
            start();
            goAndLaunch();
            assertTrue(logic.started);
            assertEquals(10f, planet.getPlayer().body.getLinearVelocity().y, 0.001f);
            frames(game, 60);
            assertTrue(logic.points >= 9);
            // Points are the whole metres climbed above pointStart, the fraction cut off.
            assertEquals((int) (planet.getPlayer().getY() - logic.pointStart), logic.points);
        });
    }

    @Test
    public void backMidRunFreezesTheWorldAndGoResumesIt() throws Throwable {
        run(() -> {
            start();
            game.resize(270, 960);    //A narrower window while the menu shows
            // The menu's viewport follows the resize before the game shows: 1080 by 1920 fitted
            // into 270 by 960 scales by 0.25, so it is 480 tall.
            assertEquals(480, inGameMenu().getStage().getViewport().getScreenHeight());
            goAndLaunch();
            frames(game, 10);
            click(inGameMenu().back);
            Entity player = planet.getPlayer();
            float y = player.getY();
            frames(game, 30);
            assertEquals(Logic.W_MODE_MENU, logic.getWindowMode());
            // The paused world leaves the player exactly where it was.
            assertEquals(y, player.getY(), 0f);
            click(menu().go);
            frames(game, 30);
            assertSame(player, planet.getPlayer());
            assertTrue(logic.started);
            // Go after a pause keeps the same player, which climbs on, more than 4 m in 30 frames.
            assertTrue(player.getY() > y + 4);
        });
    }

    @Test
    public void aLostRunShowsGameOverAndBackThenGoStartsAFreshLevel() throws Throwable {
        run(() -> {
            start();
            goAndLaunch();
            frames(game, 10);
            Entity player = planet.getPlayer();
            player.body.setLinearVelocity(0, 0.5f);    //As the enemies leave it
            frames(game, 1);
            assertTrue(logic.isLose());
            assertTrue(shows(player, Textures.kipe_hit));
            assertTrue(planet.entity.stream().anyMatch(e -> shows(e, Textures.game_over)));

            click(inGameMenu().back);
            frames(game, 30);
            assertEquals(Logic.W_MODE_MENU, logic.getWindowMode());
            assertFalse(logic.started);
            assertEquals(3f, player.body.getLinearVelocity().y, 0.001f);    //The menu's sky scrolls on

            planet.addToRemoveList(player);    //Still marked as the level is cleared
            click(menu().go);
            frames(game, 1);
            // After the clear there is one body for each entity, even though the player was still
            // marked for removal.
            assertEquals(planet.entity.size(), planet.physicsWorld.getBodyCount());
            assertFalse(logic.isLose());
            assertFalse(logic.started);
            // A new player is built and stands on the ground.
            assertNotSame(player, planet.getPlayer());
            assertEquals(GROUND_Y, planet.getPlayer().getY(), 0.01f);
        });
    }

    @Test
    public void theControlModeButtonSwitchesTheMode() throws Throwable {
        run(() -> {
            start();
            click(menu().controlMode);
            // The game starts in tilt mode, so the first click gives swipe and the second brings
            // tilt back.
            assertEquals(Logic.C_MODE_SWIPE, logic.getControlMode());
            click(menu().controlMode);
            assertEquals(Logic.C_MODE_GFORCE, logic.getControlMode());
        });
    }
}
