/*
 * Reads shader source text from the app's assets and builds GL programs from it. createProgram
 * compiles each stage with loadShader, then attaches both stages and links them. Each step logs
 * and returns 0 on failure. A null source from a failed asset read also becomes a 0 shader, so
 * callers only need to check the final program id. The GLES20 calls need a GL context that is
 * current on the calling thread.
 */
package com.alsavex.kernel.component.materials.Shaders;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Failures are logged with GL's info log and give null or 0; nothing throws.
 */
public class ShaderUtil {
    private static final String TAG = "ShaderUtil";

    //从 assets 中读取文本，失败时返回 null
    public static String loadFromAssetsFile(String fname, Context context){
        // try-with-resources closes the asset stream on both success and failure.
        try (InputStream in = context.getAssets().open(fname)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until read returns -1, so an asset of any length is taken
            // whole.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The text is decoded only after all bytes are in, so a multi-byte UTF-8 character
            // split across two chunks stays intact.
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            Log.e(TAG, "Could not read asset " + fname, e);
            return null;
        }
    }

    //编译一个着色器，失败时返回 0
    private static int loadShader(int shaderType, String source){
        if (source == null) {
            return 0;
        }
        // glCreateShader gives 0 when it cannot create an object, and that 0 is returned without
        // compiling.
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "Could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
                // The failed shader is deleted before its id is replaced by 0.
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    //编译、挂接并链接着色器程序，失败时返回 0
    public static int createProgram(String vertexSource, String fragmentSource){
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // If either stage failed, the method stops here before any program object is created.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }

        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            if (linked[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }
}
