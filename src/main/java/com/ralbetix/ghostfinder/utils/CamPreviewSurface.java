package com.ralbetix.ghostfinder.utils;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.ralbetix.ghostfinder.activity.CameraActivity;

import java.util.List;

/**
 * The camera preview. The camera is opened when the surface is created and released when it is
 * destroyed. The preview runs at the supported size nearest the requested one, in mono when
 * CameraActivity.NIGHT_MODE is set.
 */
public class CamPreviewSurface extends SurfaceView implements SurfaceHolder.Callback {
    private int width, height, cameraId;
    private int screenWidth, screenHeight;
    private Camera camera;

    /**
     * The preview is drawn on this surface, not into the ImageView.
     */
    public CamPreviewSurface(Context context, int width, int height, ImageView imageView, int cameraId) {
        super(context);
        this.width = width;
        this.height = height;
        this.cameraId = cameraId;
        getHolder().addCallback(this);
    }

    /**
     * A screen taller than wide turns the preview upright.
     */
    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size nearest = null;
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                if (nearest == null || Math.abs(size.width - width) + Math.abs(size.height - height)
                        < Math.abs(nearest.width - width) + Math.abs(nearest.height - height))
                    nearest = size;
            }
            if (nearest != null)
                parameters.setPreviewSize(nearest.width, nearest.height);
            List<String> effects = parameters.getSupportedColorEffects();
            if (CameraActivity.NIGHT_MODE && effects != null && effects.contains(Camera.Parameters.EFFECT_MONO))
                parameters.setColorEffect(Camera.Parameters.EFFECT_MONO);
            camera.setParameters(parameters);
            camera.setDisplayOrientation(screenHeight > screenWidth ? 90 : 0);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception ex) {
            Log.e("CamPreviewSurface", "camera: " + ex);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // the preview keeps its size
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
