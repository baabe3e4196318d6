/*
 * Holds a material's colours and textures and passes drawing on to its Shader. ObjLoader fills the
 * colour arrays from the MTL Ka, Kd and Ks lines. render calls mShader directly, so setShader must
 * have run first.
 */
package com.alsavex.kernel.component.materials;

import com.alsavex.kernel.component.Transform;
import com.alsavex.kernel.component.materials.Shaders.Shader;
import com.alsavex.kernel.component.meshs.Mesh;

/**
 * Colours are RGBA and stay null until set; Shader.render skips a null colour.
 */
public class Material {
    public String Name;

    public Texture DiffuseTexture;
    public Texture OesTexture;

    //环境光
    public float[] mAmbientBuffer;
    //漫反射
    public float[] mDiffuseBuffer;
    //镜面反射
    public float[] mSpecularBuffer;

    public Shader mShader;

    public float[] getAmbient() {
        return mAmbientBuffer;
    }

    public float[] getDiffuse() {
        return mDiffuseBuffer;
    }

    public float[] getSpecular() {
        return mSpecularBuffer;
    }

    /**
     * Combines the shader with this material, so its material handles are set before the first
     * render.
     */
    public void setShader(Shader shader) {
        mShader = shader;
        mShader.combine(this);
    }

    /**
     * Passes itself along so the shader reads this material's colours and textures for the mesh.
     */
    public void render(Mesh mesh, Transform transform, int drawMethod) {
        mShader.render(mesh, transform, this, drawMethod);
    }
}
