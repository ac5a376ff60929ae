/*
 * Wraps a libGDX Preferences store as a singleton that saves integers, flushing on each save, and
 * reads them back. Gdx.app must exist before this class loads.
 */
package net.cyledex.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public final class Config {

	public static Preferences prefs = Gdx.app.getPreferences("KIPEPrefs");
	
	
	public static Config INSTANCE = new Config();
	
	private Config() {
		
	}
	
    public static Config getInstance() 
    {
        return INSTANCE;
    }
    
    public void saveInteger(String name, Integer value){
    	prefs.putInteger(name, value);
    	prefs.flush();
    }
    
    /**
     * Returns null, not 0, when the key is absent.
     */
    public Integer getInteger(String name){
    	if (prefs.contains(name)){
        	return prefs.getInteger(name);
    	} else {
    		return null;
    	}
    }
}
