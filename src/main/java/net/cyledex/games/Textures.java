/*
 * A table of internal asset paths for textures, grouped into backgrounds, the player character and
 * its states, enemies, items, and menu UI. The paths are handed to TextureManager.obtainTexture or
 * to entity builders; for example, EntityEnemy2 uses enemy3 for its explosion fragments. The
 * fields are public, static and not final, so reassigning one changes what every later lookup
 * loads. TextureManager compares names ignoring case, so two paths differing only in letter case
 * would map to one slot.
 */
package net.cyledex.games;

public class Textures {
    //Backgrounds
    public static String background     = "textures/backgrounds/background.png";
    /**
     * Each background path is relative to the internal assets root, which is how AssetManager
     * resolves it by default.
     */
    public static String sun            = "textures/backgrounds/sun.png";
    public static String bokeh          = "textures/backgrounds/bokeh.png";
    public static String cloud1         = "textures/backgrounds/cloud_1.png";
    public static String cloud2         = "textures/backgrounds/cloud_2.png";
    public static String cloud3         = "textures/backgrounds/cloud_3.png";
    public static String floor          = "textures/backgrounds/floor.png";
    public static String particles1     = "textures/backgrounds/particles1.png";
    public static String particles2     = "textures/backgrounds/particles2.png";
    //Characters - Kipe
    public static String kipe             = "textures/characters/kipe/kipe.png";
    /**
     * Each blink variant pairs with the base image of the same state: kipe, kipe_uber and
     * kipe_berserker.
     */
    public static String kipe_blink       = "textures/characters/kipe/kipe_blink.png";
    public static String kipe_hit         = "textures/characters/kipe/kipe_hit.png";
    public static String kipe_takeoff     = "textures/characters/kipe/kipe_takeoff.png";
    /**
     * The uber and berserker images form separate sets, each with its own blink frame.
     */
    public static String kipe_uber        = "textures/characters/kipe/kipe_uber.png";
    public static String kipe_uber_blink        = "textures/characters/kipe/kipe_uber_blink.png";
    public static String kipe_berserker        = "textures/characters/kipe/kipe_berserker.png";
    public static String kipe_berserker_blink        = "textures/characters/kipe/kipe_berserker_blink.png";
    //Characters - Enemies
    public static String enemy1             = "textures/characters/enemies/enemy1.png";
    public static String enemy2             = "textures/characters/enemies/enemy2.png";
    /**
     * Used by EntityEnemy2.explode as the texture for every spawned fragment.
     */
    public static String enemy3             = "textures/characters/enemies/enemy3.png";
    //Items
    public static String berserker             = "textures/items/berserker.png";
    public static String jetpack             = "textures/items/jetpack.png";
    public static String restore             = "textures/items/restore.png";
    /**
     * The coin field points at coin_ingame.png, while coin_item points at coin.png, so the field
     * names do not follow the file names.
     */
    public static String coin             = "textures/items/coin_ingame.png";
    public static String coin_item             = "textures/items/coin.png";
    //Menu
    public static String back             = "textures/UI/menu/back.png";
    public static String exit             = "textures/UI/menu/exit.png";
    public static String go             = "textures/UI/menu/go.png";
    /**
     * The menu images live under UI/menu, apart from the in-game menu set below.
     */
    public static String gyro             = "textures/UI/menu/gyro.png";
    public static String logo1             = "textures/UI/menu/logo1.png";
    public static String logo2             = "textures/UI/menu/logo2.png";
    public static String options             = "textures/UI/menu/options.png";
    public static String sound_off             = "textures/UI/menu/sound_off.png";
    public static String sound_on             = "textures/UI/menu/sound_on.png";
    /**
     * The in-game menu images sit under a separate menuingame folder.
     */
    public static String swipe             = "textures/UI/menu/swipe.png";

    //MenuInGame
    public static String game_over         = "textures/UI/menuingame/gameover.png";
}
