package net.cyledex.games;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: the game in a portrait window, half the 1080x1920 virtual screen. The one
 * optional argument is the game mode, 1 to 5 (5 by default).
 */
public class DesktopLauncher {
    public static void main(String[] args){
        String mode = args.length > 0 ? args[0] : "5";
        if (args.length > 1 || !mode.matches("[1-5]")) {
            System.err.println("usage: DesktopLauncher [game mode 1-5, default 5]");
            System.exit(2);
        }
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("KIPE");
        config.setWindowedMode(Renderer.VIRTUAL_SCREEN_SIZE_X / 2, Renderer.VIRTUAL_SCREEN_SIZE_Y / 2);
        config.disableAudio(true);    //The game has no sound
        new Lwjgl3Application(new KipeGame(Integer.parseInt(mode)), config);
        // The window is closed: the program ends, whatever threads the libraries left running.
        System.exit(0);
    }
}
