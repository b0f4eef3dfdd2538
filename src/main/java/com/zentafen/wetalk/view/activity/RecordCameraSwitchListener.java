package com.zentafen.wetalk.view.activity;

import android.hardware.Camera;
import android.view.View;

import java.io.IOException;

/**
 * Toggles the recording preview between cameras on each click. It flips enabled and records the
 * camera count. It then scans CameraInfo for the first camera whose facing matches the wanted
 * side: facing 1 (front) when cameraFacing is 1, otherwise 0 (back). The current camera is stopped
 * and released before that one is opened, configured and attached to previewHolder. Preview starts
 * and cameraFacing is set to the other side.
 */
class RecordCameraSwitchListener implements View.OnClickListener {
    final RecordVideoActivity activity;

    RecordCameraSwitchListener(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.count = android.hardware.Camera.getNumberOfCameras();
        this.activity.enabled = (!this.activity.enabled);
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        int numberOfCameras = android.hardware.Camera.getNumberOfCameras();
        // Example with camera 0 back and 1 front, and cameraFacing 1. Index 0 is skipped, index 1
        // is opened, and cameraFacing becomes 0. If no camera matches, the loop ends with the old
        // camera and cameraFacing unchanged.
        for (int i = 0; i < numberOfCameras; i++) {
            android.hardware.Camera.getCameraInfo(i, info);
            if (this.activity.cameraFacing == 1) {
                if (info.facing == 1) {
                    if (this.activity.camera != null) {
                        this.activity.camera.stopPreview();
                        this.activity.camera.release();
                        this.activity.camera = null;
                    }
                    this.activity.camera = android.hardware.Camera.open(i);
                    // Configuration or display errors are only printed. Preview still starts on
                    // the opened camera, so a failed setup leaves a running but possibly
                    // misconfigured preview.
                    try {
                        this.activity.configureCamera(this.activity.camera);
                        this.activity.camera
                                .setPreviewDisplay(this.activity.previewHolder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    if (this.activity.camera != null)
                        this.activity.camera.startPreview();
                    this.activity.cameraFacing = 0;
                    break;
                } else {
                    continue;
                }
            } else {
                if (info.facing == 0) {
                    if (this.activity.camera != null) {
                        this.activity.camera.stopPreview();
                        this.activity.camera.release();
                        this.activity.camera = null;
                    }
                    this.activity.camera = android.hardware.Camera.open(i);
                    try {
                        this.activity.configureCamera(this.activity.camera);
                        this.activity.camera
                                .setPreviewDisplay(this.activity.previewHolder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    if (this.activity.camera != null)
                        this.activity.camera.startPreview();
                    this.activity.cameraFacing = 1;
                    break;
                }

            }
        }

    }
}
