/*
 * Creates GL texture objects and wraps their ids in Texture. One path makes a 2D texture uploaded
 * from a Bitmap with mipmaps; the other makes an empty external-OES texture. Both need a current
 * GL context on the calling thread. Both leave the new texture bound to its target.
 */
package com.alsavex.kernel;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.alsavex.kernel.component.materials.Texture;

public class TextureUtil {
	
	/**
     * 加载纹理
     * @param bmp 保存图片内容的bitmap对象
     * @return 返回加载后得到的纹理对象
     */
    public static  Texture generateTexture(Bitmap bmp){
        return genTexture(bmp,true);
    }

    public static Texture generateOesTexture(){
        return genOesTexture();
    }

    /**
     * Uploads level 0 and then generates the remaining mipmap levels. Width and height are read
     * before recycling, while the Bitmap is still valid. generateTexture always passes true, so
     * the caller's Bitmap cannot be used after the call.
     */
    private static Texture genTexture(Bitmap bmp, boolean recycleLast){
        Texture t = new Texture();

        //创建一个纹理对象
        int[] textures = new int[1];
        GLES20.glGenTextures(1,textures,0);
        //让纹理加入OpenGL ES 的 管线中 ，成为活动对象
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textures[0]);

        int width = bmp.getWidth();
        int height = bmp.getHeight();

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);

        t.setWidth(width);
        t.setHeight(height);
        t.setTextureID(textures[0]);

        //回收Bitmap，不回收的话，该bitmap会占用运行内存
        if (recycleLast){
            bmp.recycle();
        }

        return t;
    }

    /**
     * No image data is uploaded, so the texture stays empty until something else fills it.
     */
    private static Texture genOesTexture(){
        //使用 oes 拓展时，不需要加载
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);

        Texture t = new Texture();
        t.setTextureID(textures[0]);
        // The target is stored on the Texture because a texture first bound as external OES cannot
        // later be bound to GL_TEXTURE_2D.
        t.setBindTarget(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

        return t;
    }
}
