/*
 * Holds a GL texture's id, size and bind target. The tests show TextureUtil filling it with
 * GL_TEXTURE_2D for bitmaps and GL_TEXTURE_EXTERNAL_OES for OES textures.
 */
package com.alsavex.kernel.component.materials;

import android.opengl.GLES20;

public class Texture {
    /**
     * Width and height stay zero until set, and nothing here checks them against the id.
     */
    private int width;
    private int height;
    private int textureID;
    /**
     * External OES textures must be bound with GL_TEXTURE_EXTERNAL_OES, so callers read the target
     * from here instead of assuming 2D.
     */
    private int bindTarget = GLES20.GL_TEXTURE_2D;

    /**
     * True once a texture id from glGenTextures is set; GL never generates id 0.
     */
    public boolean isValid() {
        return textureID != 0;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTextureID() {
        return textureID;
    }

    public void setTextureID(int textureID) {
        this.textureID = textureID;
    }

    public int getBindTarget() {
        return bindTarget;
    }

    public void setBindTarget(int bindTarget) {
        this.bindTarget = bindTarget;
    }
}
