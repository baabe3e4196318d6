/*
 * An ordered list of meshes. The index a mesh is added at is the index MeshRender pairs with a
 * material. getMesh throws for an index out of range.
 */
package com.alsavex.kernel.component;

import com.alsavex.kernel.component.meshs.Mesh;

import java.util.ArrayList;
import java.util.List;

public class MeshFilter {
    public List<Mesh> meshs;

    public MeshFilter(){
        meshs = new ArrayList<>();
    }

    public void addMesh(Mesh mesh){
        meshs.add(mesh);
    }

    public Mesh getMesh(int i) {
        return meshs.get(i);
    }
}
