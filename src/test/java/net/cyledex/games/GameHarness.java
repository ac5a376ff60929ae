package net.cyledex.games;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * One real libGDX window for all the tests. Its own frames only run what is posted to its thread:
 * each test makes a game as the launcher does and steps its frames there, with the input polled
 * from a double.
 */
public class GameHarness {
    public interface Job { void run() throws Exception; }

    /** The polled input: pointer, touch, keys and tilt as a test sets them. */
    public static class TestInput extends DefaultLwjgl3Input {
        public int x, y;
        public boolean touched;
        public float accelerometerX;
        public final Set<Integer> keys = new HashSet<Integer>();

        TestInput(Lwjgl3Window window) { super(window); }
        @Override public int getX() { return x; }
        @Override public int getY() { return y; }
        @Override public boolean isTouched(int pointer) { return touched; }
        @Override public boolean isButtonPressed(int button) { return touched; }
        @Override public boolean isKeyPressed(int key) { return keys.contains(key); }
        @Override public float getAccelerometerX() { return accelerometerX; }
    }

    public static TestInput input;

    /** What is posted to the window's thread, such as the tasks of libGDX's Timer. */
    static final ConcurrentLinkedQueue<Runnable> posted = new ConcurrentLinkedQueue<Runnable>();

    /** Runs what has been posted, as the window's loop does before each frame. */
    public static void runPosted() {
        for (Runnable runnable; (runnable = posted.poll()) != null; ) runnable.run();
    }

    static synchronized void start() throws InterruptedException {
        if (input != null) return;
        final CountDownLatch created = new CountDownLatch(1);
        final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(Renderer.VIRTUAL_SCREEN_SIZE_X / 2, Renderer.VIRTUAL_SCREEN_SIZE_Y / 2);
        config.disableAudio(true);
        Thread thread = new Thread(() -> new Lwjgl3Application(new ApplicationAdapter() {
            @Override public void create() { created.countDown(); }
            @Override public void render() { runPosted(); }
        }, config) {
            @Override public Lwjgl3Input createInput(Lwjgl3Window window) {
                return input = new TestInput(window);
            }
            @Override public void postRunnable(Runnable runnable) { posted.add(runnable); }
        });
        thread.setDaemon(true);
        thread.start();
        if (!created.await(60, TimeUnit.SECONDS)) throw new IllegalStateException("no libGDX window");
    }

    /** Runs the job on the window's thread and hands on what it throws. */
    public static void run(Job job) throws Throwable {
        start();
        FutureTask<Object> task = new FutureTask<Object>(() -> { job.run(); return null; });
        Gdx.app.postRunnable(task);
        try {
            task.get(120, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw e.getCause();
        }
    }

    /** A game started as the launcher starts it, from empty preferences and untouched input. */
    public static KipeGame newGame(int mode) {
        Config.prefs.clear();
        Config.prefs.flush();
        input.x = input.y = 0;
        input.touched = false;
        input.accelerometerX = 0;
        input.keys.clear();
        return startGame(mode);
    }

    /** A game started on the preferences as they are. */
    public static KipeGame startGame(int mode) {
        KipeGame game = new KipeGame(mode);
        game.create();
        game.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        return game;
    }

    public static Planet planet(KipeGame game) {
        return game.planet;
    }

    public static void frames(KipeGame game, int count) {
        for (int i = 0; i < count; i++) {
            runPosted();
            game.render();
        }
    }

    /** A tap on the actor, sent to the input processor the renderer set. */
    public static void click(Actor actor) {
        Vector2 p = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
    }

    /** The texture the entity shows now is the one at this path. */
    public static boolean shows(Entity entity, String texture) {
        return entity.sprite.getTexture() == TextureManager.getTextureObject(TextureManager.obtainTexture(texture));
    }
}
