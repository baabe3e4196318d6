/*
 * Wraps one offscreen framebuffer with a colour texture and a depth texture so a scene can be
 * rendered into textures. The first bindFrameBuffers call creates both textures at the given size
 * and attaches them; later calls only rebind, so the size is fixed from then on.
 * cancelBindFrameBuffers sends drawing back to the default framebuffer 0, and the getters expose
 * the texture ids for sampling.
 */
package com.alsavex.kernel.fbo;

import android.opengl.GLES20;
import android.util.Log;

public class FBOWrapper {
    int[] framebuffers = new int[1];
    /**
     * Slot 1 holds the colour texture and slot 0 the depth texture, as the two index constants
     * set; both ids stay 0 until the first bind.
     */
    int[] textures = new int[2];
    private boolean first = true;
    private static int COLOR_TEXTURE = 1;
    private static int DEPTH_TEXTURE = 0;

    public void cancelBindFrameBuffers(){
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Both branches leave this framebuffer bound, because initFrameBuffer binds it before
     * attaching the textures; width and height are ignored after the first call.
     */
    public void bindFrameBuffers(int width,int height){
        if(first){
            first = false;
            initFrameBuffer(width, height);
        }else{
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
        }
    }

    public void initFrameBuffer(int width,int height){
        GLES20.glGenFramebuffers(framebuffers.length,framebuffers,0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
        GLES20.glGenTextures(textures.length,textures,0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[COLOR_TEXTURE]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE );
        GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE );
        // Null data only allocates storage; 5_6_5 packs RGB into 16 bits per pixel, with no alpha.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, width, height, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, null);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[COLOR_TEXTURE], 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[DEPTH_TEXTURE]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE );
        GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE );
        // Stores 16-bit depth values; as the depth attachment, this texture receives depth writes
        // during rendering.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_DEPTH_COMPONENT, width, height, 0, GLES20.GL_DEPTH_COMPONENT, GLES20.GL_UNSIGNED_SHORT, null);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_TEXTURE_2D, textures[DEPTH_TEXTURE], 0);

        // An incomplete framebuffer is only logged, and it stays bound.
        int FBOStatus = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (FBOStatus != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Log.i(TAG, "Framebuffer error");
        }
    }

    public void deleteFrameBuffers(){
        GLES20.glDeleteTextures(textures.length,textures,0);
        GLES20.glDeleteFramebuffers(framebuffers.length,framebuffers,0);
    }

    public int getDepthTextureId(){
        return textures[DEPTH_TEXTURE];
    }

    public int getColorTextureId(){
        return textures[COLOR_TEXTURE];
    }

    private static String TAG = "ShapeFrameBuffers";
}
