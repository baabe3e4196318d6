/*
 * Holds materials in order plus the primitive mode used when drawing. The mode is GL_TRIANGLES
 * unless setDrawMethod changes it.
 */
package com.alsavex.kernel.component;

import android.opengl.GLES20;

import com.alsavex.kernel.component.materials.Material;
import com.alsavex.kernel.component.meshs.Mesh;

import java.util.ArrayList;
import java.util.List;

public class MeshRender {
	
	public void setDrawMethod(int drawMethod) {
		this.drawMethod = drawMethod;
	}

	List<Material> mMaterials;
	
	int drawMethod = GLES20.GL_TRIANGLES;
	
    public MeshRender() {
		super();
        mMaterials = new ArrayList<>();
	}

	/**
	 * Mesh i is drawn with material i, so there must be at least as many materials as meshes. For
	 * example, 3 meshes with 2 materials throws IndexOutOfBoundsException at i = 2. Extra
	 * materials are ignored.
	 */
	public void render(MeshFilter meshfilter, Transform transform) {
		for(int i=0; i<meshfilter.meshs.size(); ++i) {
			Mesh mesh  = meshfilter.meshs.get(i);
			Material material = mMaterials.get(i);
		
			material.render(mesh, transform, this.drawMethod);
		}
	}

	public void addMaterial(Material material){
		mMaterials.add(material);
	}

	public int getMaterialSize(){
		return mMaterials.size();
	}

	public Material get(int i) {
		return mMaterials.get(i);
	}
}
