precision mediump float;
uniform sampler2D sTexture;
uniform float uHasTexture;
uniform float uHasLighting;
uniform vec4 uAmbient;
uniform vec4 uDiffuse;
uniform vec4 uSpecular;
uniform vec4 uLightColor;
uniform vec4 uLightPosition;
uniform vec3 uEyePosition;
varying vec3 vPosition;
varying vec3 vNormal;
varying vec2 vTextureCoord;

void main() {
    vec4 color = uHasTexture == 1.0 ? texture2D(sTexture, vTextureCoord) : uDiffuse;
    if (uHasLighting == 1.0) {
        vec3 n = normalize(vNormal);
        vec3 l = normalize(uLightPosition.xyz - vPosition);
        vec3 h = normalize(l + normalize(uEyePosition - vPosition));
        float diffuse = max(dot(n, l), 0.0);
        float specular = diffuse > 0.0 ? pow(max(dot(n, h), 0.0), 32.0) : 0.0;
        color.rgb = (uAmbient.rgb + diffuse * color.rgb + specular * uSpecular.rgb) * uLightColor.rgb;
    }
    gl_FragColor = color;
}
