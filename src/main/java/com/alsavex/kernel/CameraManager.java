/*
 * Keeps numbered Eye objects in one registry for the whole process. The tests show that
 * T_GLES20.cameraLook stores its eye here at index 0.
 */
package com.alsavex.kernel;

import java.util.HashMap;

public class CameraManager {
    private static CameraManager cameraManager;

    /**
     * Keys are indices chosen by the caller, not a dense list, so gaps are allowed.
     */
    private HashMap<Integer,Eye> mEyeHash;

    private CameraManager(){
        mEyeHash = new HashMap<>();
    }

    /**
     * Lazy singleton with no locking. The first call creates the instance.
     */
    public static CameraManager getInstance(){
        if(cameraManager == null){
            cameraManager = new CameraManager();
        }

        return cameraManager;
    }

    /**
     * Returns null when no eye was added at this index.
     */
    public Eye getEye(int index){
        return mEyeHash.get(index);
    }

    /**
     * Replaces any eye already stored at this index.
     */
    public void addEye(int index, Eye eye){
        mEyeHash.put(index, eye);
    }
}
