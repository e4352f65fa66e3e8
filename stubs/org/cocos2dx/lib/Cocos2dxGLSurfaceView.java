/*
 * Stand-in for the Cocos2d-x engine's GL surface view. Nothing is rendered; SetInputString keeps
 * the text that the engine's input field would get.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    private String inputString = "";

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void SetInputString(String text) {
        inputString = text;
    }

    public String getInputString() {
        return inputString;
    }
}
