/*
 * Lets the Universal Tween Engine animate an OrthographicCamera's zoom. The engine reads the
 * current zoom through getValues and writes each interpolated value back through setValues, both
 * keyed by the ZOOM tween type.
 */
package com.telridor.circlepin.twistybal.model;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class ZoomAccessor implements TweenAccessor<OrthographicCamera> {
    public static final int ZOOM = 0;

    @Override
    public int getValues(OrthographicCamera orthographicCamera, int tweenType, float[] returnValues) {
        int returnValue = 0;
        switch (tweenType){
            case ZOOM:
                returnValues[returnValue] = orthographicCamera.zoom;
                returnValue += 1;
                break;
            default:
                // Any other tween type reports -1 values and leaves returnValues untouched, and
                // setValues ignores it as well.
                returnValue = -1;
        }
        return returnValue;
    }

    @Override
    public void setValues(OrthographicCamera orthographicCamera, int tweenType, float[] newValues) {
        switch(tweenType) {
            case ZOOM: orthographicCamera.zoom = newValues[0]; break;
            default: break;
        }
    }
}
