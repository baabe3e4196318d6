/*
 * Shows the order in which a GLSurfaceView renderer drives the library. When the surface is
 * created, it initialises GL state, places the camera and light 0, then loads and assembles the
 * model. When the size changes, it sets the viewport and projection. On each frame it prepares the
 * frame, then draws.
 */
package com.alsavex.kernel.example;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.alsavex.kernel.GameObject;
import com.alsavex.kernel.LightingManager;
import com.alsavex.kernel.ObjLoader;
import com.alsavex.kernel.T_GLES20;
import com.alsavex.kernel.component.meshs.Mesh;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * How a game drives the library from its GLSurfaceView.Renderer.
 */
public class ExampleRenderer implements GLSurfaceView.Renderer {
    private final Context mContext;
    Parts mParts;

    public ExampleRenderer(Context context) {
        mContext = context;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        T_GLES20.init();
        T_GLES20.cameraLook();
        LightingManager.getInstance().addLighting(0);
        // Light 0 must be added before getLighting, which gives null for an index that was never
        // added.
        LightingManager.getInstance().getLighting(0).setPosition(new float[]{2f, 2f, 2f, 1f});

        mParts = new Parts(mContext);
        // Assembly compiles shader programs, so it runs here, where the GL context is current.
        mParts.assembleGameObject(ObjLoader.loadFromAssetsFile("parts.obj", mContext));
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        T_GLES20.viewPort(width, height);
        // The projection is rebuilt here because its ratio depends on the new width and height.
        T_GLES20.projection(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        T_GLES20.frameReady();
        mParts.draw();
    }

    /**
     * The game's object: a quad and a triangle, each with its own material.
     */
    static class Parts extends GameObject {
        Parts(Context context) {
            super(context);
        }

        void draw() {
            // Each frame adds 2 degrees to the accumulated transform, so the object keeps
            // spinning.
            mTransform.rotateY(2f);
            T_GLES20.render(mMeshRender, mMeshFilter, mTransform);
        }

        String describe() {
            StringBuilder str = new StringBuilder();
            // Mesh i is listed with material i, matching the pairing ObjLoader produces.
            for (int i = 0; i < mMeshFilter.meshs.size(); i++) {
                Mesh mesh = mMeshFilter.getMesh(i);
                str.append("mesh ").append(mesh.Name).append(": ").append(mesh.mIndexBuffer.capacity())
                        .append(" indices, material ").append(mMeshRender.get(i).Name).append('\n');
            }
            return str.toString();
        }
    }
}
