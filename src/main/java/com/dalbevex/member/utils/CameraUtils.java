/*
 * Both entry points first check every permission they need through granted. If any is missing,
 * they request all of them under the caller's request code and stop. Otherwise they launch the
 * system camera or the image picker for a result under that same code.
 */
package com.dalbevex.member.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;

/**
 * Opens the camera or the gallery for a result once the needed permissions are granted; otherwise
 * asks for them (the user then taps again).
 */
public class CameraUtils {

    public static void autoObtainCameraPermission(Activity activity, File imageFile, int requestCode) {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!granted(activity, perms)) {
            // The permission request and the activity result share one code, so the caller tells
            // them apart by the callback: onRequestPermissionsResult or onActivityResult.
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full picture to the uri for imageFile, so the
        // caller reads the file afterwards instead of the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoUtils.getUriByFile(activity, imageFile));
        // The grant flags let the camera app read and write the uri it receives.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void autoObtainStoragePermission(Activity activity, int requestCode) {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!granted(activity, perms)) {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    private static boolean granted(Activity activity, String[] perms) {
        for (String p : perms) {
            // Stops at the first missing permission; an empty array counts as granted.
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
