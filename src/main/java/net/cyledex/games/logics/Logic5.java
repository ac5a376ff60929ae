/*
 * Runs a vertical climbing game mode: the player is launched upward with a drag-and-release
 * gesture, keeps climbing at a capped speed, and the run ends once upward speed drops below 1. The
 * constructor sets up the camera, zero gravity, the Logic5Physics contact listener, the menus and
 * the stored coin count. loadLevel then builds the player, two side walls and the floor, and step
 * is called each frame. step turns the player's rising height into points and, each time that
 * integer grows, calls addAtmosphere and addInteractiveStuff to spawn scenery, pickups and enemies
 * one screen above the player. enablePowerUp changes powerupmode and schedules timer3 tasks, and
 * step reads that mode when it sets the player's velocity.
 */
package net.cyledex.games.logics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer.Task;

import net.cyledex.games.Config;
import net.cyledex.games.Constants;
import net.cyledex.games.Entity;
import net.cyledex.games.EntityAnimation;
import net.cyledex.games.EntityPlayer;
import net.cyledex.games.Planet;
import net.cyledex.games.Renderer;
import net.cyledex.games.Textures;
import net.cyledex.games.controls.MouseEvents;
import net.cyledex.games.controls.TouchCannon;
import net.cyledex.games.logics.physics.Logic5Physics;

public class Logic5 extends Logic {

    /**
     * Entity IDs given to spawned bodies. controls() uses the particle and cloud IDs to pick the
     * parallax layers, and enablePowerUp compares its code against the three power-up IDs.
     */
    public static int ID_POWERUP_1 = 1;
    public static int ID_POWERUP_2 = 2;
    public static int ID_POWERUP_3 = 3;

    public static int ID_ENEMY = 7;

    /**
     * ID_CLOUD1 is shared by both static cloud textures and the sun, and controls() shifts none of
     * them for parallax. ID_CLOUD3 marks the drifting cloud, which it does shift.
     */
    public static int ID_CLOUD1 = 8;
    public static int ID_CLOUD3 = 9;
    public static int ID_PARTICLE1 = 10;
    public static int ID_PARTICLE2 = 11;

    public static int ID_COIN = 12;
    public static int ID_ITEM_COIN = 13;

    public static int ID_BOKEH = 14;

    public static int TYPE_ENEMY = 1;
    public static int TYPE_ENEMY_2 = 2;
    public static int TYPE_ENEMY_3 = 3;

    /**
     * Values of powerupmode. step() picks the player's vertical velocity from them each frame, and
     * a second jetpack pickup moves the mode from JETPACK to JETPACK_MAX.
     */
    public static int POWERUP_MODE_NO = 0;
    public static int POWERUP_MODE_JETPACK = 1;
    public static int POWERUP_MODE_BERSERKER = 2;
    public static int POWERUP_MODE_JETPACK_MAX = 3;

    /**
     * Player Y at the moment of launch. step() subtracts it so that points count the height
     * climbed since takeoff, starting at 0.
     */
    public int pointStart = 0;

    ////////////////////////////////////////////// CONFIGURATION

    public static Integer FIRST_TIME_COINS = 600;

    // Player
    public float init_speed = 10;
    /**
     * Field initializers run once, in order, so these stay 20 and 40 from the initial init_speed
     * of 10. Changing init_speed later does not update them.
     */
    public float turbo_speed = init_speed * 2;
    public float turbo_speed_max = turbo_speed * 2;

    /**
     * Vertical speed used at launch, as the cap in normal mode, and as the fixed speed in
     * berserker mode.
     */
    public float speed = init_speed;
    public int powerupmode = POWERUP_MODE_NO;
    /**
     * Given in milliseconds and divided by 1000 because timer3 tasks take seconds, which gives 10
     * s for both the jetpack and the berserker reset.
     */
    public int powerupTime = 10000;
    /**
     * Base side length of the player. Berserker growth scales it by 1.25, 1.5 and 2.
     */
    public float player_size = 96f;


    ////////////////////////////////
    int menuOffsetOnPreviousStep = 0;

    /**
     * touchCannon turns a drag into a shot direction. mouseEvents supplies the firstTouch,
     * dragging and touching flags that step() and controls() read.
     */
    TouchCannon touchCannon = new TouchCannon();
    MouseEvents mouseEvents = new MouseEvents();

    /**
     * True from launch until points exceed 28, while the takeoff animation is shown; step() then
     * swaps back to the normal face once. The same 28-point threshold gates enablePowerUp.
     */
    private boolean scaredFace = true;

    Config config;
    /**
     * In-memory coin count. Every change goes through setCoins, so it is also written to config.
     */
    private int coins;

    public Logic5(Planet planet) {
        super(planet);
        config = Config.getInstance();
        setCameraFollowPlayer(CAMERA_FOLLOW_Y);
        setCameraFollowPlayer_offset_x(0);
        // The camera follows only Y, offset by half the virtual screen height minus 400. step()
        // uses the same offset to keep the side walls level with the view.
        setCameraFollowPlayer_offset_y((Renderer.VIRTUAL_SCREEN_SIZE_Y / 2) - 400);
        // With zero gravity, the player moves only through the velocities step() sets and the
        // forces controls() applies.
        planet.physicsWorld.setGravity(new Vector2(0f, 0f));
        Logic5Physics physicsListener = new Logic5Physics(this, planet);
        planet.physicsWorld.setContactListener(physicsListener);
        setBackgroundTextureName(Textures.background);
        setMenu(new MenuLogic5(this));
        setMenuInGame(new MenuInGameLogic5(this));
        // On the first run no coins are stored, so FIRST_TIME_COINS (600) is saved and read back.
        // If that read still returns null, an error is printed and coins stays 0.
        if (config.getInteger("coins") != null) {
            setCoins(config.getInteger("coins"));
        } else {
            config.saveInteger("coins", FIRST_TIME_COINS);
            if (config.getInteger("coins") != null) {
                setCoins(config.getInteger("coins"));
            } else {
                System.out.println("ERROR GUARDANDO COINS");
            }
        }
    }

    @Override
    public void loadLevel(int level) {

        // The floor is a square as wide as the virtual screen, and the player starts floor_size
        // above the bottom edge of the screen.
        int floor_size = Renderer.VIRTUAL_SCREEN_SIZE_X;

        // step() moves the entities at indices 1 and 2 of planet.entity as the side walls. The two
        // walls below must therefore be the second and third entities added after this clear,
        // right after the player.
        planet.clearEntities();

        Entity.Builder entityBuilder = new Entity.Builder();
        entityBuilder.texture(Textures.kipe);
        entityBuilder.stretchTexture(true);
        entityBuilder.renderOrder(2);
        entityBuilder.pos(-player_size / 2f, -Renderer.VIRTUAL_SCREEN_SIZE_Y / 2 + floor_size);
        entityBuilder.size(player_size, player_size);
        entityBuilder.id(ID_PLAYER);
        EntityPlayer player = entityBuilder.buildPlayer();
        planet.addEntity(player);
        player.setAnimations(new EntityAnimation(player, Textures.kipe, Textures.kipe_blink, Textures.kipe_hit));

        float size_sides_y = Renderer.VIRTUAL_SCREEN_SIZE_Y * 1.5f;
        // This works out to about 64 wide, with a height of 1.5 screens. The left wall ends at
        // -VIRTUAL_SCREEN_SIZE_X/2 and the right wall starts at +VIRTUAL_SCREEN_SIZE_X/2, so
        // together they frame the screen width.
        float size_sides_x = 6f * 10.666666666f;

        entityBuilder = new Entity.Builder();
        entityBuilder.texture("black.png");
        entityBuilder.stretchTexture(false);
        entityBuilder.renderOrder(0);
        entityBuilder.pos(-Renderer.VIRTUAL_SCREEN_SIZE_X / 2 - size_sides_x, 0f);
        entityBuilder.size(size_sides_x, size_sides_y);
        entityBuilder.isStatic(true);
        planet.addEntity(entityBuilder.buildBox());

        entityBuilder = new Entity.Builder();
        entityBuilder.texture("black.png");
        entityBuilder.stretchTexture(false);
        entityBuilder.renderOrder(0);
        entityBuilder.pos(Renderer.VIRTUAL_SCREEN_SIZE_X / 2, 0f);
        entityBuilder.size(size_sides_x, size_sides_y);
        entityBuilder.isStatic(true);
        planet.addEntity(entityBuilder.buildBox());

        entityBuilder = new Entity.Builder();
        entityBuilder.texture(Textures.floor);
        entityBuilder.stretchTexture(true);
        entityBuilder.renderOrder(0);
        entityBuilder.pos(-floor_size / 2, floor_size / 3f - Renderer.VIRTUAL_SCREEN_SIZE_Y / 2);
        entityBuilder.size(floor_size, floor_size);
        entityBuilder.isStatic(true);
        // The floor is built as a sensor, so under Box2D it reports contacts instead of blocking
        // the player.
        entityBuilder.isSensor(true);
        planet.addEntity(entityBuilder.buildBox());

        setLose(false);
        // Clearing started and the spawn counter makes the next launch begin a fresh run, because
        // step() spawns only when points exceed pointsOnPreviousStep.
        started = false;

        pointsOnPreviousStep = 0;


        currentLevel = level;

    }

    @Override
    void controls() {

        // Horizontal speed cap for tilt steering only. The key and swipe forces below do not check
        // it.
        int max_x_speed = 130;

        if (!isLose()) {

            if (getControlMode() == C_MODE_GFORCE) {

                // Tilt is negated and scaled down: an accelerometer X of -2 gives an accelX of
                // 0.02.
                float accelX = -(Gdx.input.getAccelerometerX() / 100f);

                for (int i = 0; i < planet.entity.size(); i++) {
                    // Parallax: each of these layers is placed at its spawn X plus a tilt offset
                    // instead of being moved by physics, so it returns to its spot when the device
                    // is level. With an accelerometer X of 4 the offset is 0.02, or 0.2 for
                    // ID_PARTICLE2 and 0.3 for ID_CLOUD3.
                    if (planet.entity.get(i).getID() == ID_PARTICLE1 || planet.entity.get(i).getID() == ID_PARTICLE2 || planet.entity.get(i).getID() == ID_CLOUD3) {
                        // has to detect parallax mode
                        float incr = (Gdx.input.getAccelerometerX() / 200f);
                        if (planet.entity.get(i).getID() == ID_PARTICLE2) {
                            incr *= 10;
                        }
                        if (planet.entity.get(i).getID() == ID_CLOUD3) {
                            incr *= 15;
                        }
                        float x = planet.entity.get(i).getInit_x();
                        float y = planet.entity.get(i).body.getPosition().y;
                        planet.entity.get(i).body.setTransform(x + incr, y, 0);
                    }
                }

                // When tilt opposes the current horizontal motion, the push is ten times stronger,
                // so reversing direction is quicker than speeding up. For example, an accelX of
                // 0.02 against leftward motion becomes 0.2, a force of 5.
                if (accelX > 0 && planet.getPlayer().body.getLinearVelocity().x < 0) {
                    accelX *= 10;
                }
                if (accelX < 0 && planet.getPlayer().body.getLinearVelocity().x > 0) {
                    accelX *= 10;
                }

                // Force is applied only once points are above 0, and only while speed in the
                // tilt's direction is under max_x_speed. Tilting therefore cannot push past 130,
                // but it can still brake motion in the other direction.
                if (points > 0 && ((accelX < 0 && planet.getPlayer().body.getLinearVelocity().x > -max_x_speed) || (accelX > 0 && planet.getPlayer().body.getLinearVelocity().x < max_x_speed)))
                    planet.getPlayer().body.applyForceToCenter(25f * accelX, 0, true);
            } else if (getControlMode() == C_MODE_SWIPE) {
                // In swipe mode, a finished drag after launch only nudges the player sideways.
                // Clearing the drag flag here happens before step() runs its own release check
                // after controls(), and that check also reads this flag.
                if (mouseEvents.isDragging() && !mouseEvents.isTouching() && started) {
                    mouseEvents.setDragging(false);
                    float[] shootDir = touchCannon.shoot();
                    planet.getPlayer().body.applyForceToCenter(-shootDir[0] * 10f, 0, true);
                }
            }

            // Arrow keys apply small constant forces, but only once the run has started.
            if (Gdx.input.isKeyPressed(Input.Keys.LEFT) && started)
                planet.getPlayer().body.applyForceToCenter(-2f, 0, true);
            if (Gdx.input.isKeyPressed(Input.Keys.RIGHT) && started)
                planet.getPlayer().body.applyForceToCenter(2f, 0, true);

            if (Gdx.input.isKeyPressed(Input.Keys.UP) && started)
                planet.getPlayer().body.applyForceToCenter(0f, 2f, true);
            if (Gdx.input.isKeyPressed(Input.Keys.DOWN) && started)
                planet.getPlayer().body.applyForceToCenter(0f, -2f, true);

        }

    }

    void addAtmosphere(int offset) {

        // sx falls from -10 up to, but not including, 0. The same value is used for every layer
        // spawned on this call, so layers that coincide share one X.
        float sx = ((float) (Math.random() - 0.5)) * 10 - 5;

        // Each layer has its own period in offset units; offset 90 matches 10, 5, 9 and 18, so it
        // spawns four pieces. Only the exact value passed in is tested, so offsets skipped when
        // the counter jumps by more than 1 spawn nothing.
        if (offset % 10 == 0) {
            Entity.Builder entityBuilder = new Entity.Builder();
            entityBuilder.texture(Textures.particles1);
            entityBuilder.stretchTexture(true);
            entityBuilder.renderOrder(1);
            entityBuilder.pos(sx * Constants.PIXELS_TO_METERS, (planet.getPlayer().getY() * Constants.PIXELS_TO_METERS) + Renderer.VIRTUAL_SCREEN_SIZE_Y);
            entityBuilder.size(1080, 512);
            entityBuilder.id(ID_PARTICLE1);
            entityBuilder.isSensor(true);
            planet.addEntity(entityBuilder.buildBox());
        }

        if (offset % 5 == 0) {
            Entity.Builder entityBuilder = new Entity.Builder();
            entityBuilder.texture(Textures.particles2);
            entityBuilder.stretchTexture(true);
            entityBuilder.renderOrder(3);
            entityBuilder.pos(sx * Constants.PIXELS_TO_METERS, (planet.getPlayer().getY() * Constants.PIXELS_TO_METERS) + Renderer.VIRTUAL_SCREEN_SIZE_Y);
            entityBuilder.size(1080, 512);
            // This layer drifts at (0, -1), while the ID_PARTICLE1 layer above gets no speed.
            entityBuilder.speed(0, -1);
            entityBuilder.id(ID_PARTICLE2);
            entityBuilder.isSensor(true);
            planet.addEntity(entityBuilder.buildBox());
        }

        if (offset % 9 == 0) {
            Entity.Builder entityBuilder = new Entity.Builder();
            entityBuilder.texture(Textures.cloud2);
            entityBuilder.stretchTexture(true);
            entityBuilder.renderOrder(1);
            entityBuilder.pos(sx * Constants.PIXELS_TO_METERS, (planet.getPlayer().getY() * Constants.PIXELS_TO_METERS) + Renderer.VIRTUAL_SCREEN_SIZE_Y);
            entityBuilder.size(490, 372);
            entityBuilder.id(ID_CLOUD1);
            entityBuilder.isSensor(true);
            entityBuilder.isStatic(true);
            planet.addEntity(entityBuilder.buildBox());
        }

        if (offset % 13 == 0) {
            Entity.Builder entityBuilder = new Entity.Builder();
            entityBuilder.texture(Textures.cloud1);
            entityBuilder.stretchTexture(true);
            entityBuilder.renderOrder(1);
            entityBuilder.pos(sx * Constants.PIXELS_TO_METERS, (planet.getPlayer().getY() * Constants.PIXELS_TO_METERS) + Renderer.VIRTUAL_SCREEN_SIZE_Y);
            entityBuilder.size(298, 258);
            entityBuilder.id(ID_CLOUD1);
            entityBuilder.isSensor(true);
            entityBuilder.isStatic(true);
            planet.addEntity(entityBuilder.buildBox());
        }

        if (offset % 18 == 0) {
            Entity.Builder entityBuilder = new Entity.Builder();
            // Random scale between 1 and 2, so this cloud ranges from 597x516 up to nearly
            // 1194x1032.
            float randomSize = (float) (Math.random() + 1);
            entityBuilder.texture(Textures.cloud3);
            entityBuilder.stretchTexture(true);
            entityBuilder.renderOrder(3);
            entityBuilder.pos(sx * Constants.PIXELS_TO_METERS, (planet.getPlayer().getY() * Constants.PIXELS_TO_METERS) + Renderer.VIRTUAL_SCREEN_SIZE_Y);
            entityBuilder.size(597 * randomSize, 516 * randomSize);
            entityBuilder.id(ID_CLOUD3);
            entityBuilder.isSensor(true);
            entityBuilder.speed(0, -2f);
            planet.addEntity(entityBuilder.buildBox());
        }

        // The sun and bokeh spawn only when offset is exactly 200. If the counter jumps past 200
        // in one step, they do not appear on that pass.
        if (offset == 200) {
            Entity.Builder entityBuilder = new Entity.Builder();
            entityBuilder.texture(Textures.sun);
            entityBuilder.stretchTexture(true);
            entityBuilder.renderOrder(0);
            // The sun uses a fixed X of -0.8 instead of sx. It is tagged ID_CLOUD1, so the
            // parallax code leaves it in place.
            entityBuilder.pos(-0.8f, (planet.getPlayer().getY() * Constants.PIXELS_TO_METERS) + Renderer.VIRTUAL_SCREEN_SIZE_Y);
            entityBuilder.size(500, 500);
            entityBuilder.id(ID_CLOUD1);
            entityBuilder.isSensor(true);
            entityBuilder.speed(0, 1);
            planet.addEntity(entityBuilder.buildBox());
        }

        if (offset == 200) {
            Entity.Builder entityBuilder = new Entity.Builder();
            entityBuilder.texture(Textures.bokeh);
            entityBuilder.stretchTexture(true);
            entityBuilder.renderOrder(0);
            entityBuilder.pos(-0.8f, (planet.getPlayer().getY() * Constants.PIXELS_TO_METERS) + Renderer.VIRTUAL_SCREEN_SIZE_Y + 100);
            entityBuilder.size(428, 258);
            entityBuilder.id(ID_BOKEH);
            entityBuilder.isSensor(true);
            entityBuilder.speed(0, 0.5f);
            planet.addEntity(entityBuilder.buildBox());
        }

    }

    void addInteractiveStuff(int offset) {

        // sx falls from -2.5 up to 2.5 and is shared by every item spawned on this call. Offset
        // 1196 is a multiple of both 52 and 46, so a restore pickup and a coin appear at the same
        // spot. Enemies also use sx as their horizontal speed.
        float sx = ((float) (Math.random() - 0.5)) * 5;

        if (offset % 52 == 0) {
            Entity.Builder entityBuilder = new Entity.Builder();
            entityBuilder.texture(Textures.restore);
            entityBuilder.stretchTexture(true);
            entityBuilder.renderOrder(2);
            entityBuilder.pos(sx * Constants.PIXELS_TO_METERS, (planet.getPlayer().getY() * Constants.PIXELS_TO_METERS) + Renderer.VIRTUAL_SCREEN_SIZE_Y);
            entityBuilder.size(96, 96);
            entityBuilder.id(ID_POWERUP_1);
            entityBuilder.isSensor(true);
            entityBuilder.isStatic(true);
            planet.addEntity(entityBuilder.buildBox());
        }

        if (offset % 231 == 0) {
            Entity.Builder entityBuilder = new Entity.Builder();
            entityBuilder.texture(Textures.coin_item);
            entityBuilder.stretchTexture(true);
            entityBuilder.renderOrder(2);
            entityBuilder.pos(sx * Constants.PIXELS_TO_METERS, (planet.getPlayer().getY() * Constants.PIXELS_TO_METERS) + Renderer.VIRTUAL_SCREEN_SIZE_Y);
            entityBuilder.size(96, 96);
            entityBuilder.id(ID_ITEM_COIN);
            entityBuilder.isSensor(true);
            entityBuilder.isStatic(true);
            planet.addEntity(entityBuilder.buildBox());
        }

        if (offset % 46 == 0) {
            Entity.Builder entityBuilder = new Entity.Builder();
            entityBuilder.texture(Textures.coin);
            entityBuilder.stretchTexture(true);
            entityBuilder.renderOrder(2);
            entityBuilder.pos(sx * Constants.PIXELS_TO_METERS, (planet.getPlayer().getY() * Constants.PIXELS_TO_METERS) + Renderer.VIRTUAL_SCREEN_SIZE_Y);
            entityBuilder.size(48, 48);
            entityBuilder.id(ID_COIN);
            entityBuilder.isSensor(true);
            entityBuilder.isStatic(true);
            planet.addEntity(entityBuilder.buildBox());
        }

        // Here offset equals points, so the first jetpack can appear at offset 600.
        if (offset % 100 == 0 && points > 500) {
            Entity.Builder entityBuilder = new Entity.Builder();
            entityBuilder.texture(Textures.jetpack);
            entityBuilder.stretchTexture(true);
            entityBuilder.renderOrder(2);
            entityBuilder.pos(sx * Constants.PIXELS_TO_METERS, (planet.getPlayer().getY() * Constants.PIXELS_TO_METERS) + Renderer.VIRTUAL_SCREEN_SIZE_Y);
            entityBuilder.size(96, 96);
            entityBuilder.id(ID_POWERUP_2);
            entityBuilder.isSensor(true);
            entityBuilder.isStatic(true);
            planet.addEntity(entityBuilder.buildBox());
        }

        if (offset % 196 == 0) {
            Entity.Builder entityBuilder = new Entity.Builder();
            entityBuilder.texture(Textures.berserker);
            entityBuilder.stretchTexture(true);
            entityBuilder.renderOrder(2);
            entityBuilder.pos(sx * Constants.PIXELS_TO_METERS, (planet.getPlayer().getY() * Constants.PIXELS_TO_METERS) + Renderer.VIRTUAL_SCREEN_SIZE_Y);
            entityBuilder.size(96, 96);
            entityBuilder.id(ID_POWERUP_3);
            entityBuilder.isSensor(true);
            entityBuilder.isStatic(true);
            planet.addEntity(entityBuilder.buildBox());
        }


        // The enemy period shrinks with height: every 5th offset up to 1000, then every 4th, 3rd
        // and 2nd, and every offset above 4000. For example, offset 1500 gives 4, so enemies spawn
        // at 1500, 1504 and so on.
        int difficulty;

        if (offset > 4000) {
            difficulty = 1;
        } else if (offset > 3000) {
            difficulty = 2;
        } else if (offset > 2000) {
            difficulty = 3;
        } else if (offset > 1000) {
            difficulty = 4;
        } else {
            difficulty = 5;
        }


        // offset % 1 is always 0, so above 4000 an enemy spawns on every step where points grow.
        if (offset % difficulty == 0) {

            float sy = 0;
            // rot falls from -10 up to 10 and sets both the starting rotation and the spin rate.
            float rot = ((float) (Math.random() - 0.5)) * 20;
            // Rolls above 18 out of the range 0 to 20 pick the second enemy kind, about one spawn
            // in ten. The texture and the builder call are chosen from the same roll, so they
            // always match.
            float enemy_type_rnd = (float) Math.random() * 20;

            String tex;

            if (enemy_type_rnd > 18) {
                tex = Textures.enemy2;
            } else {
                tex = Textures.enemy1;
            }

            Entity.Builder entityBuilder = new Entity.Builder();
            entityBuilder.texture(tex);
            entityBuilder.stretchTexture(true);
            entityBuilder.renderOrder(2);
            entityBuilder.pos(sx * Constants.PIXELS_TO_METERS, (planet.getPlayer().getY() * Constants.PIXELS_TO_METERS) + Renderer.VIRTUAL_SCREEN_SIZE_Y);
            entityBuilder.size(90, 90);
            // Horizontal drift equals the spawn X factor sx, so enemies spawned right of centre
            // drift right and those spawned left drift left. sy stays 0.
            entityBuilder.speed(sx, sy);
            entityBuilder.rotation(rot);
            entityBuilder.angularSpeed(rot);
            entityBuilder.id(ID_ENEMY);
            if (enemy_type_rnd > 18) {
                planet.addEntity(entityBuilder.buildEnemy2());
            } else {
                planet.addEntity(entityBuilder.buildEnemy1());
            }
        }


    }

    @Override
    public void step() {

        // In the menu, before a run starts or after losing, the player is pushed up at a steady 3
        // so the sky scrolls behind the menu.
        if (getWindowMode() == W_MODE_MENU && (!started || isLose())) {
            // Emulate menu behavior
            planet.getPlayer().body.setLinearVelocity(0, 3f);
            // menuOffsetOnPreviousStep keeps the highest integer Y seen, so scenery for a given
            // height spawns only once per pass. Losing resets it to 0.
            int offset = (int) planet.getPlayer().getY();
            if (menuOffsetOnPreviousStep < offset) {
                menuOffsetOnPreviousStep = offset;
                addAtmosphere(offset);
            }
        } else if (getWindowMode() == W_MODE_GAME) {
            // On game

            if (points > 28 && scaredFace) {
                // Swap the scared face back to the normal one
                EntityPlayer player = (EntityPlayer) planet.getPlayer();
                player.setAnimations(new EntityAnimation(player, Textures.kipe, Textures.kipe_blink, Textures.kipe_hit));
                // Cleared so the swap back happens once per launch; takeoff sets it again.
                scaredFace = false;
            }

            // Check controls
            controls();

            // Check mouse / touches
            if (planet.getRenderer() != null) {

                // Raw screen coordinates are unprojected through the camera, then divided by
                // PIXELS_TO_METERS and stretched along the longer screen side.
                int x = Gdx.input.getX();
                int y = Gdx.input.getY();

                float resizeFactor_x;
                float resizeFactor_y;

                // Only the longer axis gets a factor above 1: a 1920x1080 screen gives an x factor
                // of about 1.78 and a y factor of 1.
                if (Gdx.graphics.getWidth() > Gdx.graphics.getHeight()) {
                    resizeFactor_x = ((float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight());
                } else {
                    resizeFactor_x = 1f;
                }

                if (Gdx.graphics.getHeight() > Gdx.graphics.getWidth()) {
                    resizeFactor_y = ((float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth());
                } else {
                    resizeFactor_y = 1f;
                }

                Vector3 touchPos = new Vector3(x, y, 0);

                touchPos = planet.getRenderer().getCamera().unproject(touchPos);

                // points is the height above the launch point, truncated to an int. Before the
                // first launch pointStart is 0, so it counts from the world origin.
                points = (int) (planet.getPlayer().getY() - pointStart);

                // Spawning is tied to new height records, so hovering or falling spawns nothing,
                // and each height value is used at most once per run.
                if (pointsOnPreviousStep < points) {
                    pointsOnPreviousStep = points;
                    addAtmosphere(points);
                    addInteractiveStuff(points);
                }

                // Power-up modes override vertical velocity every frame while keeping horizontal
                // velocity: jetpack sets 20, jetpack max sets 40 and berserker sets 10.
                if (powerupmode == POWERUP_MODE_JETPACK) { // jetpack mode
                    planet.getPlayer().body.setLinearVelocity(planet.getPlayer().body.getLinearVelocity().x, turbo_speed);
                } else if (powerupmode == POWERUP_MODE_JETPACK_MAX) { // jetpack mode
                    planet.getPlayer().body.setLinearVelocity(planet.getPlayer().body.getLinearVelocity().x, turbo_speed_max);
                } else if (powerupmode == POWERUP_MODE_BERSERKER) {
                    planet.getPlayer().body.setLinearVelocity(planet.getPlayer().body.getLinearVelocity().x, speed);
                } else {
                    // normal mode
                    if (started && planet.getPlayer().body.getLinearVelocity().y > speed) {
                        // Normal mode only caps upward speed at speed and never raises it.
                        // Anything that slows the player can therefore bring vertical speed under
                        // 1 and end the run.
                        planet.getPlayer().body.setLinearVelocity(planet.getPlayer().body.getLinearVelocity().x, speed);
                    }
                }

                float fTouch_x = (touchPos.x / Constants.PIXELS_TO_METERS) * resizeFactor_x;
                float fTouch_y = (touchPos.y / Constants.PIXELS_TO_METERS) * resizeFactor_y;

                // A release after a drag launches only if the cannon allows it, the player is
                // nearly still vertically and the run is not lost. The launch sets vertical speed
                // to speed and horizontal speed to ten times the cannon's X direction.
                if (mouseEvents.isDragging() && !mouseEvents.isTouching()) {
                    mouseEvents.setDragging(false);
                    if (touchCannon.isEnabledToShoot() && planet.getPlayer().body.getLinearVelocity().y < 1 && !isLose()) {
                        float[] shootDir = touchCannon.shoot();
                        planet.getPlayer().body.setLinearVelocity(shootDir[0] * 10f, speed);
                        // Points restart from this height, and scaredFace is set again so that
                        // step() swaps the takeoff animation back after 28 points.
                        pointStart = (int) planet.getPlayer().getY();
                        started = true;
                        scaredFace = true;
                        EntityPlayer player = (EntityPlayer) planet.getPlayer();
                        player.setAnimations(new EntityAnimation(player, Textures.kipe_takeoff, Textures.kipe_takeoff, Textures.kipe_hit));
                    }
                }

                // This runs after the release test, so a release frame uses the energy built up on
                // earlier frames. firstTouch starts a new aim at the touch point, and later drag
                // frames feed energy into it.
                if (mouseEvents.firstTouch()) {
                    touchCannon.start(fTouch_x, fTouch_y);
                } else if (mouseEvents.isDragging()) {
                    touchCannon.energy(fTouch_x, fTouch_y);
                }
            }

            // Any frame after launch with vertical speed under 1 ends the run. In jetpack or
            // berserker mode the velocity was just set to at least 10 above, so with the renderer
            // present this cannot fire while those modes hold.
            if (started && planet.getPlayer().body.getLinearVelocity().y < 1 && !isLose()) {

                    setLose(true);

                ((EntityPlayer) planet.getPlayer()).getAnimations().dead();
                // Resetting this lets menu scenery spawn again as the menu pushes the player
                // upward.
                menuOffsetOnPreviousStep = 0;

                Entity.Builder entityBuilder = new Entity.Builder();
                entityBuilder.texture(Textures.game_over);
                entityBuilder.stretchTexture(true);
                entityBuilder.renderOrder(2);
                // The game-over banner is centred on X, since -327 is half of its 654 width. It is
                // placed 446 above the player's scaled Y.
                entityBuilder.pos(-327f, (planet.getPlayer().getY() * Constants.PIXELS_TO_METERS) + 446);
                entityBuilder.size(654, 446);
                // It carries ID_PARTICLE2, the parallax layer ID, but controls() does nothing once
                // the run is lost, so the banner stays where it was placed.
                entityBuilder.id(ID_PARTICLE2);
                entityBuilder.isSensor(true);
                entityBuilder.isStatic(true);
                planet.addEntity(entityBuilder.buildBox());
            }

            if (isLose()) {
                // While the run is lost, vertical motion is zeroed each frame so the player stays
                // at the height where it lost.
                planet.getPlayer().body.setLinearVelocity(planet.getPlayer().body.getLinearVelocity().x, 0);
            }
        }

        /////////////////////////////
        // SIDES FOLLOWS TO PLAYER
        /////////////////////////////

        planet.entity.get(1).body.setTransform(planet.entity.get(1).getX(), planet.getPlayer().getY() + (getCameraFollowPlayer_offset_y() / Constants.PIXELS_TO_METERS), 0f);
        // Both side walls, entities 1 and 2 by loadLevel's add order, are moved each frame to the
        // player's Y plus the camera offset divided by PIXELS_TO_METERS. Their X is kept, so they
        // stay beside the view as it climbs.
        planet.entity.get(2).body.setTransform(planet.entity.get(2).getX(), planet.getPlayer().getY() + (getCameraFollowPlayer_offset_y() / Constants.PIXELS_TO_METERS), 0f);

        /////////////////////////////
        // REMOVE ENTITIES OFF SCREEN
        /////////////////////////////

        for (int i = 0; i < planet.entity.size(); i++) {
            // Any entity more than 15 horizontally or 30 vertically from the player's body is
            // queued for removal. This loop only queues entities and does not change planet.entity
            // itself.
            if (planet.entity.get(i).body.getPosition().x < planet.getPlayer().body.getPosition().x - 15 ||
                    planet.entity.get(i).body.getPosition().x > planet.getPlayer().body.getPosition().x + 15 ||
                    planet.entity.get(i).body.getPosition().y < planet.getPlayer().body.getPosition().y - 30 ||
                    planet.entity.get(i).body.getPosition().y > planet.getPlayer().body.getPosition().y + 30) {
                planet.addToRemoveList(planet.entity.get(i));
            }
        }

    }

    @Override
    public void renderText(SpriteBatch batch) {

        // Score text is drawn only outside the menu.
        if (getWindowMode() != Logic.W_MODE_MENU) {
            float textsGlobalPosition_x = 0;
            float textsGlobalPosition_y = 0;

            // Texts are anchored to the point the camera follows. With CAMERA_FOLLOW_Y, which the
            // constructor sets, X stays 0 and only Y tracks the player plus the camera offset.
            if (planet.getLogic().getCameraFollowPlayer() == Logic.CAMERA_FOLLOW_XY) {
                textsGlobalPosition_x = (planet.getPlayer().getX() * Constants.PIXELS_TO_METERS) + planet.getLogic().getCameraFollowPlayer_offset_x();
                textsGlobalPosition_y = (planet.getPlayer().getY() * Constants.PIXELS_TO_METERS) + planet.getLogic().getCameraFollowPlayer_offset_y();
            }

            if (planet.getLogic().getCameraFollowPlayer() == Logic.CAMERA_FOLLOW_X) {
                textsGlobalPosition_x = (planet.getPlayer().getX() * Constants.PIXELS_TO_METERS) + planet.getLogic().getCameraFollowPlayer_offset_x();
            }

            if (planet.getLogic().getCameraFollowPlayer() == Logic.CAMERA_FOLLOW_Y) {
                textsGlobalPosition_y = (planet.getPlayer().getY() * Constants.PIXELS_TO_METERS) + planet.getLogic().getCameraFollowPlayer_offset_y();
            }

            String coinsText = "Coins: " + getCoins();
            String pointsText = "Points: " + points;
            // The coins line is drawn at the top-left of the virtual screen around that anchor,
            // and the points line one FONT_SIZE lower.
            planet.getRenderer().getFont().draw(batch, coinsText, textsGlobalPosition_x - Renderer.VIRTUAL_SCREEN_SIZE_X / 2, (Renderer.VIRTUAL_SCREEN_SIZE_Y / 2) + textsGlobalPosition_y);
            planet.getRenderer().getFont().draw(batch, pointsText, textsGlobalPosition_x - Renderer.VIRTUAL_SCREEN_SIZE_X / 2, (Renderer.VIRTUAL_SCREEN_SIZE_Y / 2) + textsGlobalPosition_y - Renderer.FONT_SIZE);

        }

    }

    public void enablePowerUp(final int code) {

        // Pickups are ignored until points exceed 28, the same threshold at which the takeoff face
        // is swapped back.
        if (points > 28) {

            if (code == ID_POWERUP_1) {
                // restore upward speed and stop spinning
                planet.getPlayer().body.setLinearVelocity(planet.getPlayer().body.getLinearVelocity().x, speed);
                planet.getPlayer().body.setAngularVelocity(0);
            } else if (code == ID_POWERUP_2) { // jetpack
                // A second jetpack while one is active upgrades to JETPACK_MAX but schedules no
                // new timer. The upgrade therefore ends when the first pickup's 10 s timer fires.
                if (powerupmode == POWERUP_MODE_JETPACK || powerupmode == POWERUP_MODE_JETPACK_MAX) {
                    powerupmode = POWERUP_MODE_JETPACK_MAX;
                } else {
                    powerupmode = POWERUP_MODE_JETPACK;
                    timer3.scheduleTask(new Task() {
                        @Override
                        public void run() {
                            // This runs on the render thread powerupTime ms (10 s) after the
                            // first pickup. It resets to normal mode whatever mode is active by
                            // then.
                            powerupmode = POWERUP_MODE_NO;
                            EntityPlayer myPlayer = (EntityPlayer) planet.getPlayer();
                            myPlayer.setAnimations(new EntityAnimation(myPlayer, Textures.kipe, Textures.kipe_blink, Textures.kipe_hit));
                        }
                    }, powerupTime / 1000f);
                }
                // The jetpack animation is set on every jetpack pickup, including the upgrade.
                EntityPlayer myPlayer = (EntityPlayer) planet.getPlayer();
                myPlayer.setAnimations(new EntityAnimation(myPlayer, Textures.kipe_uber, Textures.kipe_uber_blink, Textures.kipe_uber));
            } else if (code == ID_POWERUP_3) { // berserker mode
                // Berserker replaces any jetpack mode at once, and step() then holds vertical
                // speed at speed.
                powerupmode = POWERUP_MODE_BERSERKER;
                EntityPlayer myPlayer = (EntityPlayer) planet.getPlayer();
                myPlayer.setAnimations(new EntityAnimation(myPlayer, Textures.kipe_berserker, Textures.kipe_berserker_blink, Textures.kipe_berserker));
                myPlayer.body.setLinearVelocity(planet.getPlayer().body.getLinearVelocity().x, speed);

                // Growth steps at 0.5, 1 and 1.5 s scale the player to 1.25x, 1.5x and 2x of
                // player_size. Each pickup schedules its own tasks, and none are cancelled.
                timer3.scheduleTask(new Task() {
                    @Override
                    public void run() {
                        planet.getPlayer().setSize_x(player_size * 1.25f);
                        planet.getPlayer().setSize_y(player_size * 1.25f);
                        planet.getPlayer().setSpriteNewSize();
                    }
                }, 0.5f);
                timer3.scheduleTask(new Task() {
                    @Override
                    public void run() {
                        planet.getPlayer().setSize_x(player_size * 1.5f);
                        planet.getPlayer().setSize_y(player_size * 1.5f);
                        planet.getPlayer().setSpriteNewSize();
                    }
                }, 1.0f);
                timer3.scheduleTask(new Task() {
                    @Override
                    public void run() {
                        planet.getPlayer().setSize_x(player_size * 2f);
                        planet.getPlayer().setSize_y(player_size * 2f);
                        planet.getPlayer().setSpriteNewSize();
                    }
                }, 1.5f);
                // After 10 s the mode returns to normal and the player shrinks back in steps: the
                // sprite is resized to 1.5x now, 1.25x after 0.2 s and 1x after 0.4 s. This task
                // also clears any jetpack mode picked up in the meantime.
                timer3.scheduleTask(new Task() {
                    @Override
                    public void run() {
                        powerupmode = POWERUP_MODE_NO;
                        planet.getPlayer().setSize_x(player_size);
                        planet.getPlayer().setSize_y(player_size);
                        ((EntityPlayer) planet.getPlayer()).setAnimations(new EntityAnimation(planet.getPlayer(), Textures.kipe, Textures.kipe_blink, Textures.kipe_hit));
                        // The size written just above is overwritten here before setSpriteNewSize
                        // runs, so the sprite goes straight to 1.5x.
                        planet.getPlayer().setSize_x(player_size * 1.5f);
                        planet.getPlayer().setSize_y(player_size * 1.5f);
                        planet.getPlayer().setSpriteNewSize();
                        timer3.scheduleTask(new Task() {
                            @Override
                            public void run() {
                                EntityPlayer myPlayer = (EntityPlayer) planet.getPlayer();
                                myPlayer.setSize_x(player_size);
                                myPlayer.setSize_y(player_size);
                                myPlayer.setSpriteNewSize();
                            }
                        }, 0.4f);
                        timer3.scheduleTask(new Task() {
                            @Override
                            public void run() {
                                planet.getPlayer().setSize_x(player_size * 1.25f);
                                planet.getPlayer().setSize_y(player_size * 1.25f);
                                planet.getPlayer().setSpriteNewSize();
                            }
                        }, 0.2f);
                    }
                }, powerupTime / 1000f);
            }

        }

    }

    public int getCoins() {
        return coins;
    }

    /**
     * Every change is written to config right away, including the load in the constructor. Adding
     * coins through this method is therefore enough to keep them across sessions.
     */
    public void setCoins(int coins) {
        this.coins = coins;
        config.saveInteger("coins", this.coins);
    }

}
