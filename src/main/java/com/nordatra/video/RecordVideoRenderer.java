/*
 * Renders a recorded-video view into a GLSurfaceView, either handing the whole frame to the
 * FishEye object or drawing one Video quad with a perspective camera. onSurfaceCreated compiles a
 * textured program and a flat-colour program, loads the animation and background textures, sets
 * the frame rates of two cycling animations and creates the Video. onSurfaceChanged then fits the
 * Video to the player's aspect ratio through the static layout fields that CalcCoords rewrites.
 * onDrawFrame advances the animation indices on elapsed time, draws, and reports the playback time
 * to the player's listener. SwitchFishEye and SwitchFishEyeModel flip between the two drawing
 * paths.
 */
package com.nordatra.video;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.util.Log;

import com.nordatra.fisheye.FishEye;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RecordVideoRenderer implements GLSurfaceView.Renderer {

    private Context context;
    public FishEye mFishEye;
    public boolean isFishEye = false;
    public ArrayList<Integer> loadingAnimationTextureHandles = new ArrayList<Integer>();
    public ArrayList<Integer> recordAnimationTextureHandles = new ArrayList<Integer>();

    public int backgroundTextureHandle;
    public String errortext = null;

    private float mProjMatrix[] = new float[16];
    private float mVMatrix[] = new float[16];
    private final float[] mMVPMatrix = new float[16];
    /**
     * These layout values are static, so every renderer instance shares them. Until CalcCoords
     * runs, they hold these defaults, which InitVideo uses for the Video's first placement.
     */
    private static float WIDTH_UNIT = 0.66325f;
    private static float HEIGHT_UNIT = 0.49575f;
    private static float POSITION_X = 1.325f;
    private static float POSITION_Y = 0.992f;
    private static float VC_WIDTH = 2.65f;
    private static float VC_HEIGHT = 1.984f;
    public long loadingAnimationTime;
    public long recordAnimationTime;

    private int loadinganimationRate;
    private int recordanimationRate;
    public int loadinganimationIndex = 0;
    public int recordanimationIndex = 0;

    public int recordIndex = 0;
    private static boolean isInitVideo = false;

    public Video video;
    public int mProgram;
    public int mProgram1;

    public float randererSpeed = 20.0f;

    public List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    public RecordPlayer player;

    private final String vertexShaderCode1;
    private final String fragmentShaderCode1;
    private final String vertexShaderCode;
    private final String fragmentShaderCode;

    public RecordVideoRenderer(Context mcontent, RecordPlayer player) {
        vertexShaderCode1 = "uniform mat4 uMVPMatrix;attribute vec4 vPosition;void main() {  gl_Position = vPosition * uMVPMatrix;}";
        fragmentShaderCode1 = "precision mediump float;uniform vec4 vColor;void main() {  gl_FragColor = vColor;}";
        vertexShaderCode = "attribute vec2 a_TexCoordinate;varying vec2 v_TexCoordinate;uniform mat4 uMVPMatrix;attribute vec4 vPosition;void main() {  gl_Position = vPosition * uMVPMatrix;v_TexCoordinate = a_TexCoordinate;}";
        fragmentShaderCode = "precision mediump float;uniform vec4 vColor;uniform sampler2D u_Texture;varying vec2 v_TexCoordinate;void main() {gl_FragColor = (texture2D(u_Texture, v_TexCoordinate));}";
        context = mcontent;
        this.player = player;
        mFishEye = new FishEye(context);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Redraw background color
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // In fisheye mode the camera, the animation clocks and the Video are skipped for the
        // frame, so the animation indices stay frozen.
        if (isFishEye) {
            mFishEye.onDrawFrame();
        } else {
            // Set the camera position (View matrix)
            Matrix.setLookAtM(mVMatrix, 0, 0f, 0f, -3f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
            Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mVMatrix, 0);

            // The index advances by at most one step per drawn frame, however long the gap was.
            // With 15 loading frames the rate is 66 ms, so a full cycle takes about 990 ms.
            if (SystemClock.uptimeMillis() - loadingAnimationTime > this.loadinganimationRate) {
                loadingAnimationTime = SystemClock.uptimeMillis();
                loadinganimationIndex++;
                // Wraps back to the first frame when the index reaches the list size, keeping it
                // within 0 to size - 1.
                if (loadinganimationIndex == loadingAnimationTextureHandles.size()) {
                    loadinganimationIndex = 0;
                }
            }

            if (SystemClock.uptimeMillis() - this.recordAnimationTime > this.recordanimationRate) {
                recordAnimationTime = SystemClock.uptimeMillis();
                recordanimationIndex++;
                if (recordanimationIndex == recordAnimationTextureHandles.size()) {
                    recordanimationIndex = 0;
                }
            }

            video.Draw(mMVPMatrix);

            // The listener gets the connector's playback time on each drawn frame while the Video
            // is playing, and only if a listener is set.
            if (video.isplay && player.realListener != null) {
                player.realListener.realTime(player.connector.PlayBackGenTime());

            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        GLES20.glViewport(0, 0, width, height);

        // The float cast keeps the aspect ratio fractional, for example 1080 / 1920 = 0.5625
        // instead of integer 0.
        float ratio = (float) width / height;

        mFishEye.onChange(width, height);

        CalcCoords();

        float w = WIDTH_UNIT / 3.0f;
        float h = HEIGHT_UNIT / 3.0f;
        // 12 * w equals 4 * WIDTH_UNIT, which is the full VC_WIDTH. For a 1920x1080 player this
        // gives x = 1.778 - 3.556 = -1.778 and width 3.556, so the Video spans the whole virtual
        // canvas centred on the origin.
        video.setFrame(POSITION_X - 12.0f * w, POSITION_Y - 12.0f * h, 12.0f * w, 12.0f * h);

        // this projection matrix is applied to object coordinates
        // in the onDrawFrame() method
        Matrix.frustumM(mProjMatrix, 0, -ratio, ratio, -1, 1, 3, 7);
        Log.d("onSurfaceChanged", "width:" + width + ",height:" + height);
    }

    /**
     * For a 1920x1080 player: VC_WIDTH = 2 * 1.778 = 3.556, POSITION_X = 1.778, POSITION_Y = 1,
     * WIDTH_UNIT = 0.889, HEIGHT_UNIT = 0.5. A zero height makes the float division yield
     * Infinity, or NaN when both sides are zero, rather than throwing.
     */
    public void CalcCoords() {
        int lwidth = player.getWidth();
        int lheight = player.getHeight();

        VC_HEIGHT = 2f;
        VC_WIDTH = VC_HEIGHT * ((float) lwidth / (float) lheight);

        POSITION_X = VC_WIDTH / 2;
        POSITION_Y = VC_HEIGHT / 2;

        WIDTH_UNIT = VC_WIDTH / 4;
        HEIGHT_UNIT = VC_HEIGHT / 4;
    }

    public void SwitchFishEyeModel(int fishEyeModel) {
        // Only models 0, 1 and 2 are accepted. Anything else is logged and leaves the FishEye
        // untouched.
        if (fishEyeModel < 0 || fishEyeModel > 2) {
            Log.d("FishEye", "this fishEyeModel is invalid");
            return;
        }
        mFishEye.reInit();
        // The model and the isCorrect flag are assigned after reInit.
        mFishEye.fishEyeModel = fishEyeModel;
        mFishEye.isCorrect = true;
    }

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        // Set the background clear color to dark gray.
        GLES20.glClearColor(0.2f, 0.2f, 0.2f, 1f);
        mFishEye.init();

        GLES20.glEnable(GLES20.GL_BLEND);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the blend equation for premultiplied-alpha
        // colours.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        final int vertexShaderhandle = ToolsUtil.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        final int fragmentShaderhandle = ToolsUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        // The textured program is given its texture-coordinate attribute name. The colour-only
        // program below gets null because its shaders have no such attribute.
        mProgram = ToolsUtil.createAndLinkProgram(vertexShaderhandle, fragmentShaderhandle,
                new String[]{"a_TexCoordinate"});

        final int vertexShaderhandle1 = ToolsUtil.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode1);
        final int fragmentShaderhandle1 = ToolsUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode1);

        mProgram1 = ToolsUtil.createAndLinkProgram(vertexShaderhandle1, fragmentShaderhandle1, null);

        String packageName = context.getPackageName();
        Resources resources = context.getResources();

        // Loads loading1 to loading15 and rec_1 to rec_2; the upper bounds set the frame counts.
        // A new surface has a new GL context, so the handles of the last one are dropped first.
        loadingAnimationTextureHandles.clear();
        recordAnimationTextureHandles.clear();
        for (int i = 1; i < 16; i++) {
            int resourceId = resources.getIdentifier("loading" + i, "drawable", packageName);
            int texturehandle = ToolsUtil.loadTexture(context, resourceId);
            loadingAnimationTextureHandles.add(texturehandle);
        }

        for (int i = 1; i < 3; i++) {
            int resourceId = resources.getIdentifier("rec_" + i, "drawable", packageName);
            int texturehandle = ToolsUtil.loadTexture(context, resourceId);
            recordAnimationTextureHandles.add(texturehandle);
        }

        // A bitmap supplied by the player takes priority over the no_video drawable as the
        // background.
        if (player.backBitmap != null) {
            backgroundTextureHandle = ToolsUtil.loadTexture(context, player.backBitmap);
        } else {
            int resourceId = resources.getIdentifier("no_video", "drawable", packageName);
            backgroundTextureHandle = ToolsUtil.loadTexture(context, resourceId);
        }

        loadingAnimationTime = SystemClock.uptimeMillis();
        recordAnimationTime = SystemClock.uptimeMillis();

        // Integer division: 1000 / 15 = 66 ms per loading frame and 1000 / 2 = 500 ms per record
        // frame. Both lists were just filled with 15 and 2 entries, so neither divisor is zero.
        loadinganimationRate = 1000 / loadingAnimationTextureHandles.size();
        recordanimationRate = 1000 / recordAnimationTextureHandles.size();

        // The Video must exist before onSurfaceChanged calls setFrame on it, and GLSurfaceView
        // delivers onSurfaceCreated first.
        InitVideo();

    }

    public void InitVideo() {
        // Places the Video one unit left of and below the centre point, with a one-unit size.
        // onSurfaceChanged replaces this with the full-canvas frame.
        video = new Video(POSITION_X - WIDTH_UNIT, POSITION_Y - HEIGHT_UNIT, WIDTH_UNIT, HEIGHT_UNIT, context, this);
        // Both program handles come from onSurfaceCreated, so a Video created before then gets the
        // handles' default value of 0.
        video.mProgram = mProgram;
        video.mProgram1 = mProgram1;
    }

    /**
     * Dereferences video, so it may only be called after InitVideo has run.
     */
    public void SetVideoTexture() {
        Log.d("SetVideoTexture", "SetVideoTexture");
        video.cangetvideo = true;
        video.isloading = false;
        video.error = 0;
    }

    public void SwitchFishEye() {
        // The native call is made with the same arguments whether fisheye mode is being turned on
        // or off.
        NativeSdk.instance(context).SwitctFishEye(0,1);

        if (!isFishEye) {
            // isFirst is set only when the player has not flagged a pending fisheye change.
            if (!player.willChangeFishEye) {
                mFishEye.isFirst = true;
            }
            isFishEye = true;
            mFishEye.mConectorhandle = 0;
            mFishEye.videoTextureType = 1;
            mFishEye.init2();
            mFishEye.isCorrect = true;
        } else {
            // Leaving fisheye mode resets the FishEye before onDrawFrame resumes drawing the Video
            // quad.
            mFishEye.reInit();
            isFishEye = false;
        }
    }

}
