/*
 * Calls ExampleRenderer's callbacks in GLSurfaceView's order, passing null for the GL arguments
 * the renderer never reads. It then prints each mesh's index count and material, and the final
 * matrix of the last frame.
 */
package com.alsavex.kernel.example;

import com.alsavex.kernel.T_GLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does GLSurfaceView's part for ExampleRenderer: one 1080x1920 surface and three frames.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() {
        ExampleRenderer renderer = new ExampleRenderer(RuntimeEnvironment.getApplication());
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        // After three frames the model has turned 6 degrees about y.
        for (int frame = 0; frame < 3; frame++) {
            renderer.onDrawFrame(null);
        }
        System.out.print(renderer.mParts.describe());
        System.out.println("final matrix of the last frame:" + T_GLES20.getMatrixString(T_GLES20.mMVPMatrix));
    }
}
