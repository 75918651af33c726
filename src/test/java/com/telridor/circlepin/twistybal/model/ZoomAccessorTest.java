/*
 * Checks that ZoomAccessor ignores any tween type other than ZOOM: setValues leaves the camera's
 * zoom at 2 and getValues returns -1.
 */
package com.telridor.circlepin.twistybal.model;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.OrthographicCamera;

import org.junit.Test;

public class ZoomAccessorTest {

    @Test
    public void unknownTweenTypeLeavesTheZoomAlone() {
        OrthographicCamera camera = new OrthographicCamera();
        camera.zoom = 2f;
        ZoomAccessor accessor = new ZoomAccessor();

        // ZOOM + 1 differs from ZOOM whatever ZOOM's value, so it stands for an unknown type.
        accessor.setValues(camera, ZoomAccessor.ZOOM + 1, new float[] {7f});

        assertEquals(2f, camera.zoom, 0f);
        assertEquals(-1, accessor.getValues(camera, ZoomAccessor.ZOOM + 1, new float[1]));
    }
}
