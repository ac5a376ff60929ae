/*
 * A static registry of up to MAX_TEXTURES textures, loaded synchronously through one shared
 * AssetManager and addressed by slot index. obtainTexture returns the slot of an already
 * registered name, or loads the texture into the next free slot. getTextureObject and
 * getTextureName read a slot back by that index. Slots are never released, so the count only
 * grows.
 */
package net.cyledex.games;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;

public class TextureManager {
    /**
     * Once index reaches this cap, obtainTexture returns -1 for any name not yet registered.
     */
    static int MAX_TEXTURES = 255;
    static singleTexture textureList [] = new singleTexture[MAX_TEXTURES];
    static int index = 0;
    static AssetManager manager  = new AssetManager();

    //Returns the index of the texture with the given name, loading it if it is not loaded yet
    public static int obtainTexture(String name){
       if (index < MAX_TEXTURES){
           // Matching ignores letter case, so "A.png" and "a.png" share one slot.
           for (int i=0; i < index; i++){
               if (textureList[i].name.equalsIgnoreCase(name)){
                     return i;
               }
           }
           textureList[index] = new singleTexture( name);
           if ( textureList[index] != null){
               // Hands back the current slot and then advances index, so the first texture gets 0
               // and the second gets 1.
               return index++;
           }
           else return -1;
       }
       else return -1;
    }

    /**
     * One slot: the asset path that was requested and the texture loaded for it.
     */
    static class singleTexture{
        String name;
        Texture image;

        singleTexture(String name)
        {
            this.name = name;

            TextureLoader.TextureParameter tp = new TextureLoader.TextureParameter();
            tp.wrapU = Texture.TextureWrap.Repeat;
            tp.wrapV = Texture.TextureWrap.Repeat;
            tp.genMipMaps = true;
            // Mipmaps are generated. Magnification uses nearest sampling, and minification uses
            // nearest sampling on the nearest mipmap level.
            tp.magFilter = Texture.TextureFilter.Nearest;
            tp.minFilter = Texture.TextureFilter.MipMapNearestNearest;
            manager.load(name, Texture.class, tp);
            // Blocks until every queued asset has loaded, so the get call below can read the
            // texture at once.
            manager.finishLoading();
            image = manager.get(name, Texture.class);
        };


    }

    static String getTextureName(int index){
        // Any index of MAX_TEXTURES or more yields an empty name.
        if (index >= MAX_TEXTURES)
            return "";
        else
            return ( textureList[index].name);
    }

    /**
     * Any index of MAX_TEXTURES or more yields null instead of a texture.
     */
    public static Texture getTextureObject(int index){
        if (index >= MAX_TEXTURES)
            return null;
        else
            return ( textureList[index].image);
    }
}
