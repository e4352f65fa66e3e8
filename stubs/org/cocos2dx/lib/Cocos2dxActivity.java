/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here. It holds only what the
 * app's Java side calls: there is no GL thread, so runOnGLThread runs the runnable at once, and
 * the surface view is a plain stand-in that keeps the text handed to the engine's input field.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        setContentView(mGLSurfaceView);
    }

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }

    public Cocos2dxGLSurfaceView GetGLSurfaceView() {
        return mGLSurfaceView;
    }
}
