/*
 * Requests permissions and activity results for ProcessResultUtil and keeps one pending callback
 * of each kind. requestPermissions runs its callback at once when everything is already granted;
 * otherwise it stores the callback and asks the system. onRequestPermissionsResult runs the stored
 * callback only if every result is granted. onActivityResult passes the data on only for this
 * class's request code with RESULT_OK. release drops both callbacks.
 */
package com.albetix.phone.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.albetix.phone.interfaces.ActivityResultCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * A screenless fragment that asks for permissions and starts activities for a result on behalf
 * of ProcessResultUtil; each callback runs once its permissions are granted or its result is OK.
 */
public class ProcessFragment extends Fragment {
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_ACTIVITY = 2;
    /**
     * Static, so permissions already asked for are remembered across instances for the life of the
     * process.
     */
    private static final Set<String> sAskedOnce = new HashSet<>();
    private Runnable mPermissionCallback;
    private ActivityResultCallback mResultCallback;

    /**
     * Runs callback at once when everything is granted, else after the user granted all.
     */
    public void requestPermissions(String[] permissions, Runnable callback) {
        if (allGranted(permissions)) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        // Replaces any earlier callback still waiting for an answer.
        mPermissionCallback = callback;
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    /**
     * As requestPermissions, but a permission the user was asked for already is not asked again.
     */
    public void requestPermissionsOnce(String[] permissions, Runnable callback) {
        if (!allGranted(permissions)) {
            for (String permission : permissions) {
                // add returns false for a permission already asked for, and the method then
                // returns without asking and without running the callback. Permissions listed
                // before that one have already been added: for [A, B] with B asked before, A is
                // recorded anyway.
                if (!sAskedOnce.add(permission)) {
                    return;
                }
            }
        }
        requestPermissions(permissions, callback);
    }

    private boolean allGranted(String[] permissions) {
        // A null array counts as granted, so the callback runs at once.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            // requireContext throws if the fragment is not attached, so it must be added before
            // any request.
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted; nothing runs.
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // The callback is not cleared here; it stays until a new request replaces it or release
        // drops it.
        if (mPermissionCallback != null) {
            mPermissionCallback.run();
        }
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        mResultCallback = callback;
        startActivityForResult(intent, REQUEST_ACTIVITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACTIVITY && resultCode == android.app.Activity.RESULT_OK && mResultCallback != null) {
            mResultCallback.onSuccess(data);
        }
    }

    /**
     * After this, a late permission answer or activity result runs nothing.
     */
    public void release() {
        mPermissionCallback = null;
        mResultCallback = null;
    }
}
