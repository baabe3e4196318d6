uniform mat4 uMVPMatrix;
uniform mat4 uMVMatrix;
uniform mat4 uITNormalMatrix;
attribute vec3 aPosition;
attribute vec3 aNormal;
attribute vec2 aTextureCoord;
varying vec3 vPosition;
varying vec3 vNormal;
varying vec2 vTextureCoord;

void main() {
    gl_Position = uMVPMatrix * vec4(aPosition, 1.0);
    vPosition = (uMVMatrix * vec4(aPosition, 1.0)).xyz;
    vNormal = (uITNormalMatrix * vec4(aNormal, 0.0)).xyz;
    vTextureCoord = aTextureCoord;
}
