/*
 * Exercises the flight of the KIPE game through Logic5Play. Each test starts a fresh game and
 * launches the player, then puts pick-ups, power-ups and enemies a metre ahead of it, and real
 * world steps make the contacts. Timed effects such as turbos, the berserker's growth and the
 * faces change between frames, on what is posted to the window's thread, so those checks sleep or
 * wait without frames. The spawn rules are checked by calling addInteractiveStuff directly over
 * ranges of offsets.
 */
package net.cyledex.games.logics;

import static net.cyledex.games.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.physics.box2d.Body;

import org.junit.Test;

import net.cyledex.games.Config;
import net.cyledex.games.Entity;
import net.cyledex.games.EntityEnemy2;
import net.cyledex.games.Textures;

/**
 * The KIPE game in flight: controls, pick-ups, power-ups, enemies and faces, with contacts from
 * real world steps.
 */
public class Logic5FlightTest extends Logic5Play {

    Body player() {
        return planet.getPlayer().body;
    }

    @Test
    public void aTiltPushesThePlayerOnceScoringAndShiftsTheLayers() throws Throwable {
        run(() -> {
            start();
            goAndLaunch();
            assertEquals(0, logic.points);
            input.accelerometerX = 5;
            frames(game, 1);
            // With no points yet a tilt has no effect: the x speed stays exactly 0.
            assertEquals(0f, player().getLinearVelocity().x, 0f);
            climbTo(90);    //Brings both particle layers and the near clouds
            frames(game, 2);
            // A tilt of 5 pushes to the left, against its sign.
            assertTrue(player().getLinearVelocity().x < -0.3f);
            float[] shift = { 0, 0, 0 };
            for (Entity e : planet.entity) {
                int layer = e.getID() == Logic5.ID_PARTICLE1 ? 0 : e.getID() == Logic5.ID_PARTICLE2 ? 1 : e.getID() == Logic5.ID_CLOUD3 ? 2 : -1;
                if (layer >= 0) shift[layer] = e.body.getPosition().x - e.getInit_x();
            }
            // Each layer moves by its own share of the same tilt, in the ratio 1 to 10 to 15: far
            // particles 0.025 m, near particles 0.25 m, near clouds 0.375 m.
            assertArrayEquals(new float[] { 0.025f, 0.25f, 0.375f }, shift, 0.001f);
        });
    }

    @Test
    public void aSwipeAndTheArrowKeysPushThePlayerSideways() throws Throwable {
        run(() -> {
            start();
            // Switches to swipe control before the run starts.
            click(menu().controlMode);
            goAndLaunch();
            // A 100-pixel drag to the right, halfway up the window.
            drag(270, 300, 370, 300);
            float vx = player().getLinearVelocity().x;
            assertTrue(vx > 1);
            assertEquals(10f, player().getLinearVelocity().y, 0.001f);    //A swipe mid-flight is no launch
            input.keys.add(Keys.LEFT);
            frames(game, 10);
            // Holding left for 10 frames cuts the x speed by more than 2.
            assertTrue(player().getLinearVelocity().x < vx - 2);
        });
    }

    @Test
    public void aCoinCountsAndIsSavedAndTheCoinItemBringsAWaveOf30() throws Throwable {
        run(() -> {
            start();
            goAndLaunch();
            Entity coin = item(Textures.coin, Logic5.ID_COIN);
            frames(game, 6);
            assertFalse(planet.entity.contains(coin));
            // The starting 600 coins plus one make 601, written to the preferences at once.
            assertEquals(601, logic.getCoins());
            assertEquals(601, Config.prefs.getInteger("coins"));

            int threads = Thread.activeCount();
            Entity coinItem = item(Textures.coin_item, Logic5.ID_ITEM_COIN);
            frames(game, 6);
            assertFalse(planet.entity.contains(coinItem));
            assertTrue(Thread.activeCount() < threads + 5);    //The wave starts no thread a coin
            for (int i = 0; i < 32; i++) {    //Flying on for 3.2 s, with no enemies
                // Any enemy is removed every 100 ms, so none can end the run.
                planet.entity.stream().filter(e -> e.getID() == Logic5.ID_ENEMY).forEach(planet::addToRemoveList);
                play(100);
            }
            // Each coin of the wave is either still in the world or already taken: 30 in all
            // beyond the 601.
            assertEquals(30, count(Logic5.ID_COIN) + logic.getCoins() - 601);
        });
    }

    @Test
    public void pickUpsPast28PointsRestoreTheSpeedAndGiveTurbos() throws Throwable {
        run(() -> {
            start();
            goAndLaunch();
            player().setLinearVelocity(0, 5);
            item(Textures.restore, Logic5.ID_POWERUP_1);
            item(Textures.jetpack, Logic5.ID_POWERUP_2);
            frames(game, 10);
            assertEquals(0, count(Logic5.ID_POWERUP_1) + count(Logic5.ID_POWERUP_2));
            // At 0 points both pick-ups vanish but do nothing: the speed stays 5 and no power-up
            // mode starts.
            assertEquals(5f, player().getLinearVelocity().y, 0.001f);    //Taken, to no effect
            assertEquals(Logic5.POWERUP_MODE_NO, logic.powerupmode);

            climbTo(30);
            item(Textures.restore, Logic5.ID_POWERUP_1);
            frames(game, 10);
            // Past 28 points the restore pick-up sets the speed back to the launch speed of 10.
            assertEquals(10f, player().getLinearVelocity().y, 0.001f);

            // A powerupTime of 500 ms makes the turbo end soon enough to be watched.
            logic.powerupTime = 500;
            item(Textures.jetpack, Logic5.ID_POWERUP_2);
            framesUntil(10, () -> logic.powerupmode != Logic5.POWERUP_MODE_NO);
            frames(game, 1);
            // One jetpack doubles the speed to 20; a second one while it lasts gives the maximum
            // mode and 40.
            assertEquals(20f, player().getLinearVelocity().y, 0.001f);
            assertTrue(shows(planet.getPlayer(), Textures.kipe_uber));
            item(Textures.jetpack, Logic5.ID_POWERUP_2);
            framesUntil(10, () -> logic.powerupmode == Logic5.POWERUP_MODE_JETPACK_MAX);
            frames(game, 1);
            assertEquals(40f, player().getLinearVelocity().y, 0.001f);

            Thread.sleep(600);    //Past its end within one frame: the turbo ends between frames
            assertEquals(Logic5.POWERUP_MODE_JETPACK_MAX, logic.powerupmode);
            // The end comes from posted tasks alone, within 100 ms: the mode and the face reset
            // with no frame run.
            assertTrue(waitFor(100, () -> logic.powerupmode == Logic5.POWERUP_MODE_NO && shows(planet.getPlayer(), Textures.kipe)) < 100);
            frames(game, 1);
            // The next frame brings the speed back to 10.
            assertEquals(10f, player().getLinearVelocity().y, 0.001f);
        });
    }

    @Test
    public void theBerserkerGrowsRemovesTheEnemiesItTouchesAndShrinksBack() throws Throwable {
        run(() -> {
            start();
            goAndLaunch();
            climbTo(30);
            // A berserker that lasts 2000 ms.
            logic.powerupTime = 2000;
            item(Textures.berserker, Logic5.ID_POWERUP_3);
            assertTrue(framesUntil(10, () -> logic.powerupmode == Logic5.POWERUP_MODE_BERSERKER));
            assertTrue(shows(planet.getPlayer(), Textures.kipe_berserker));
            Thread.sleep(1600);    //Within one frame: Kipe grows between frames
            // The size changes only when a frame runs: still player_size after the sleep, doubled
            // after one frame.
            assertEquals(logic.player_size, planet.getPlayer().getSize_x(), 0f);
            frames(game, 1);
            assertEquals(2 * logic.player_size, planet.getPlayer().getSize_x(), 0f);

            Entity enemy = add(ahead(90).texture(Textures.enemy1).id(Logic5.ID_ENEMY).buildEnemy1());
            frames(game, 10);
            assertFalse(planet.entity.contains(enemy));
            // An enemy touched while berserk costs no speed.
            assertEquals(10f, player().getLinearVelocity().y, 0.001f);

            waitFor(1000, () -> logic.powerupmode == Logic5.POWERUP_MODE_NO);
            Thread.sleep(300);    //Past 1.5 times its size, then 1.25
            // The size comes back to exactly player_size within a second.
            assertTrue(waitFor(1000, () -> planet.getPlayer().getSize_x() == logic.player_size) < 1000);
            assertTrue(shows(planet.getPlayer(), Textures.kipe));
        });
    }

    @Test
    public void anEnemyKnocksThePlayerAsideAndAnEnemy2Explodes() throws Throwable {
        run(() -> {
            start();
            goAndLaunch();
            add(ahead(90).texture(Textures.enemy1).id(Logic5.ID_ENEMY).buildEnemy1());
            assertTrue(framesUntil(10, () -> player().getLinearVelocity().x != 0));
            // A hit divides the climb speed by 1.3, 10 to about 7.69, and throws the player
            // sideways faster than 10.
            assertEquals(10f / 1.3f, player().getLinearVelocity().y, 0.001f);
            assertTrue(Math.abs(player().getLinearVelocity().x) > 10);

            player().setLinearVelocity(0, 10);
            EntityEnemy2 enemy2 = add(ahead(90).texture(Textures.enemy2).id(Logic5.ID_ENEMY).buildEnemy2());
            assertTrue(framesUntil(10, () -> !planet.entity.contains(enemy2)));
            // An enemy2 that is hit breaks into five pieces with the enemy3 texture.
            assertEquals(5, planet.entity.stream().filter(e -> shows(e, Textures.enemy3)).count());
        });
    }

    @Test
    public void itemsComeAtTheirMultiplesEnemiesMoreOftenHigherAndFarEntitiesGo() throws Throwable {
        run(() -> {
            start();
            goAndLaunch();
            climbTo(46);
            // The climb to 46 points has already brought one coin.
            assertEquals(1, count(Logic5.ID_COIN));

            // Counts over offsets 1 to N: two coins within 92, two restores within 104, one
            // berserker within 196, one coin item within 231.
            assertEquals(2, spawned(1, 92, Logic5.ID_COIN));
            assertEquals(2, spawned(1, 104, Logic5.ID_POWERUP_1));
            assertEquals(1, spawned(1, 196, Logic5.ID_POWERUP_3));
            assertEquals(1, spawned(1, 231, Logic5.ID_ITEM_COIN));
            logic.points = 500;
            // Jetpacks over offsets 401 to 500 depend on the score: none at 500 points, one at
            // 501.
            assertEquals(0, spawned(401, 500, Logic5.ID_POWERUP_2));
            logic.points = 501;
            assertEquals(1, spawned(401, 500, Logic5.ID_POWERUP_2));
            int[] enemies = new int[5];
            for (int i = 0; i < 5; i++)
                enemies[i] = spawned(i * 1000 + 1, i * 1000 + 60, Logic5.ID_ENEMY);
            // Enemies in 60 offsets rise with height: one every 5 offsets in the first thousand,
            // then every 4, 3, 2, and one each offset from 4001 on.
            assertArrayEquals(new int[] { 12, 15, 20, 30, 60 }, enemies);

            // Boxes 29 m and 31 m above the player, and one 16 m aside, built in centimetres;
            // after one frame only the nearer box is left.
            Entity near = add(ahead(96).pos(0, player().getPosition().y * 100 + 2900).buildBox());
            Entity far = add(ahead(96).pos(0, player().getPosition().y * 100 + 3100).buildBox());
            Entity aside = add(ahead(96).pos(1600, player().getPosition().y * 100).buildBox());
            frames(game, 1);
            assertTrue(planet.entity.contains(near));
            assertFalse(planet.entity.contains(far) || planet.entity.contains(aside));
            for (int wall = 1; wall <= 2; wall++)    //The side walls follow the player
                assertEquals(player().getPosition().y + 5.6f, planet.entity.get(wall).body.getPosition().y, 0.01f);
        });
    }

    /**
     * Counts how many entities of this id addInteractiveStuff adds over the offsets from and to,
     * both included; they stay in the world afterwards.
     */
    int spawned(int from, int to, int id) {
        long before = count(id);
        for (int offset = from; offset <= to; offset++)
            logic.addInteractiveStuff(offset);
        return (int) (count(id) - before);
    }

    @Test
    public void theFacesOfAClimbAndOfTheNextOne() throws Throwable {
        run(() -> {
            start();
            for (int run = 0; run < 2; run++) {    //The second run, after a lost one, shows them too
                goAndLaunch();
                assertTrue(shows(planet.getPlayer(), Textures.kipe_takeoff));
                climbTo(30);
                frames(game, 1);
                assertTrue(shows(planet.getPlayer(), Textures.kipe));
                if (run == 0) {
                    long blink = waitFor(3000, () -> shows(planet.getPlayer(), Textures.kipe_blink));
                    // The first blink comes 1.8 to 2.6 s after the climb, and it lasts under 0.4
                    // s.
                    assertTrue(blink > 1800 && blink < 2600);
                    assertTrue(waitFor(400, () -> shows(planet.getPlayer(), Textures.kipe)) < 400);
                    add(ahead(90).texture(Textures.enemy1).id(Logic5.ID_ENEMY).buildEnemy1());
                    assertTrue(framesUntil(10, () -> shows(planet.getPlayer(), Textures.kipe_hit)));
                    // A wait of 2.7 s with no frames, during which the hit face stays.
                    waitFor(2700, () -> false);
                    assertTrue(shows(planet.getPlayer(), Textures.kipe_hit));
                    Thread.sleep(600);    //Past its end within one frame: faces change between frames
                    assertTrue(shows(planet.getPlayer(), Textures.kipe_hit));
                    assertTrue(waitFor(400, () -> shows(planet.getPlayer(), Textures.kipe)) < 400);
                }
                // Slowing to 0.5 loses the run; back after a loss clears started, so the next go
                // loads a fresh level.
                planet.getPlayer().body.setLinearVelocity(0, 0.5f);
                frames(game, 1);
                click(inGameMenu().back);
                frames(game, 1);
            }
        });
    }
}
