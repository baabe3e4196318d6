/*
 * Holds a model's vertex data as NIO buffers built by BufferUtil from plain arrays; Shader.render
 * reads these public fields directly and skips any attribute whose buffer is null.
 */
package com.alsavex.kernel.component.meshs;

import com.alsavex.kernel.BufferUtil;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Mesh {
    //顶点数据缓冲
    public FloatBuffer mVertexBuffer;
    //纹理数据缓冲
    public FloatBuffer mTextureCoordBuffer;
    //法线数据缓冲
    public FloatBuffer mNormalBuffer;
    //颜色数据缓冲
    public FloatBuffer mColorBuffer;
    //三角形上的顶点顺序缓冲
    public ShortBuffer mIndexBuffer;
    //模型数据名称
    public String Name;

    //初始化顶点索引数据缓冲
    public void initIndexData(short[] index){
        // Indices are drawn as GL_UNSIGNED_SHORT, and the draw count is this buffer's capacity, so
        // pass exactly the indices to draw.
        mIndexBuffer = BufferUtil.shortBuffer(index);
    }
    //初始化纹理坐标数据缓冲
    public void initTextureCoordData(float[] textureCoord){
        mTextureCoordBuffer = BufferUtil.floatBuffer(textureCoord);
    }
    //初始化顶点坐标数据缓冲
    public void initVertexData(float[] vertex){
        // Three floats per vertex, matching Shader's position pointer.
        mVertexBuffer = BufferUtil.floatBuffer(vertex);
    }
    //初始化法线坐标数据缓冲
    public void initNormalData(float[] normal){
        mNormalBuffer = BufferUtil.floatBuffer(normal);
    }
    //初始化颜色坐标数据缓冲
    public void initColorData(float[] color){
        mColorBuffer = BufferUtil.floatBuffer(color);
    }

}
