/*
 * A lazily created singleton that keeps lights by integer index. addLighting puts a default
 * Lighting at the index, replacing any light already there. getLighting returns null for an index
 * never added.
 */
package com.alsavex.kernel;

import java.util.HashMap;

public class LightingManager {
    private static LightingManager lightingManager;

    private HashMap<Integer,Lighting> mLightingHash;

    private LightingManager(){
        mLightingHash = new HashMap<>();
    }

    public static LightingManager getInstance(){
        // The first call creates the instance; every later call returns that same object.
        if(lightingManager == null){
            lightingManager = new LightingManager();
        }

        return lightingManager;
    }

    public Lighting getLighting(int index){
        return mLightingHash.get(index);
    }

    public void addLighting(int index){
        mLightingHash.put(index,new Lighting());
    }
}
