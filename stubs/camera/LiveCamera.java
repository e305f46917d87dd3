/*
 * Stand-in for the anchor's camera and stream pusher, a device that is not rebuilt here: it keeps
 * the state the anchor's camera menu changes (which camera, flash, beauty filter) and previews
 * nothing. Like a real camera, the front one has no flash.
 */
package camera;

import android.view.SurfaceHolder;

public class LiveCamera {

    private final SurfaceHolder preview;
    private boolean frontCamera = true;
    private boolean flashOn;
    private boolean beautyOn = true;
    private boolean previewing;

    public LiveCamera(SurfaceHolder preview) {
        this.preview = preview;
    }

    /**
     * The camera starts sending its picture to the preview, and the live's stream with it.
     */
    public void startPreview() {
        previewing = preview != null;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        flashOn = false;
    }

    /**
     * Whether the flash took the change: the front camera has none.
     */
    public boolean setFlashLight(boolean on) {
        if (frontCamera) {
            return false;
        }
        flashOn = on;
        return true;
    }

    public void setBeautyFilter(boolean on) {
        beautyOn = on;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public boolean isBeautyOn() {
        return beautyOn;
    }
}
