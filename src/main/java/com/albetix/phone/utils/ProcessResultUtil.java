/*
 * Wraps a headless ProcessFragment attached to the given activity and hands it permission requests
 * and activity-for-result launches. On Android 13 and later, both request methods first check the
 * permission list. A POST_NOTIFICATIONS entry can cancel the whole request. The first
 * READ_EXTERNAL_STORAGE or WRITE_EXTERNAL_STORAGE entry is replaced by READ_MEDIA_IMAGES,
 * READ_MEDIA_VIDEO and READ_MEDIA_AUDIO, and any further storage entries are dropped. The two
 * request methods share this rewrite and differ only in which fragment method they call.
 */
package com.albetix.phone.utils;

import android.Manifest;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.albetix.phone.fragment.ProcessFragment;
import com.albetix.phone.interfaces.ActivityResultCallback;

public class ProcessResultUtil {
    protected ProcessFragment mFragment;

    public ProcessResultUtil(FragmentActivity fragmentActivity) {
        mFragment = new ProcessFragment();
        // The commit is asynchronous, so the fragment may not be attached right after
        // construction; getActivity() can then still be null, which makes a POST_NOTIFICATIONS
        // request return early.
        fragmentActivity.getSupportFragmentManager().beginTransaction().add(mFragment,"ProcessFragment").commitAllowingStateLoss();
    }
    public void release(){
        if (mFragment!=null){
            mFragment.release();
        }
    }
    public void requestPermissions(String[] permissions, Runnable callback){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (permissions!=null&&permissions.length>0){
                for (String permission: permissions){
                    if (Manifest.permission.POST_NOTIFICATIONS.equals(permission)){
                        // A POST_NOTIFICATIONS entry in an app targeting below Android 13, or before
                        // the fragment is attached, ends the whole call: nothing is requested and
                        // callback is not run.
                        if (mFragment.getActivity()==null||mFragment.getActivity().getApplicationInfo().targetSdkVersion<Build.VERSION_CODES.TIRAMISU){
                            return;
                        }
                    }
                }
            }
            // Only the first storage entry found drives the rewrite, and the method returns after
            // it. So a list with several storage entries is rewritten exactly once.
            if (permissions!=null&&permissions.length>0){
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])
                            ||Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])){
                        // Sized length+2 because one slot becomes three entries and every other
                        // storage slot is skipped. For example, [CAMERA, WRITE_EXTERNAL_STORAGE,
                        // READ_EXTERNAL_STORAGE] gives i=1, so x ends at 4 within a length-5
                        // buffer.
                        String[] newPermss = new String[permissions.length+2];
                        int x = 0;
                        for (int y = 0; y < permissions.length; y++) {
                            if (y==i){
                                newPermss[x++] = Manifest.permission.READ_MEDIA_IMAGES;
                                newPermss[x++] = Manifest.permission.READ_MEDIA_VIDEO;
                                newPermss[x++] = Manifest.permission.READ_MEDIA_AUDIO;

                            }else{
                                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[y])
                                        ||Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[y])){

                                }else {
                                    newPermss[x++] = permissions[y];
                                }
                            }
                        }
                        // Trims the unused tail. In the example above this yields [CAMERA,
                        // READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, READ_MEDIA_AUDIO].
                        String[] lastPermss = new String[x];
                        System.arraycopy(newPermss, 0, lastPermss, 0, x);
                        mFragment.requestPermissions(lastPermss,callback);
                        return;
                    }
                }
            }
            // Reached when the list is null, empty or has no storage entries; it is passed on
            // unchanged.
            mFragment.requestPermissions(permissions, callback);
        } else {
            // Before Android 13 the list is forwarded as given, with no notification check and no
            // media rewrite.
            mFragment.requestPermissions(permissions,callback);
        }
    }
    /**
     * Same filtering and storage rewrite as requestPermissions, but it ends in the fragment's
     * requestPermissionsOnce. Here a null fragment also ends the call when POST_NOTIFICATIONS is
     * present.
     */
    public void requestPermissionsJustOnece(String[] permissions, Runnable callback){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (permissions!=null&&permissions.length>0){
                for (String permission: permissions){
                    if (Manifest.permission.POST_NOTIFICATIONS.equals(permission)){
                        if (mFragment==null||mFragment.getActivity()==null||mFragment.getActivity().getApplicationInfo().targetSdkVersion<Build.VERSION_CODES.TIRAMISU){
                            return;
                        }
                    }
                }
            }
            if (permissions!=null&&permissions.length>0){
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])
                            ||Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])){
                        String[] newPermss = new String[permissions.length+2];
                        int x = 0;
                        for (int y = 0; y < permissions.length; y++) {
                            if (y==i){
                                newPermss[x++] = Manifest.permission.READ_MEDIA_IMAGES;
                                newPermss[x++] = Manifest.permission.READ_MEDIA_VIDEO;
                                newPermss[x++] = Manifest.permission.READ_MEDIA_AUDIO;

                            }else{
                                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[y])
                                        ||Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[y])){

                                }else {
                                    newPermss[x++] = permissions[y];
                                }
                            }
                        }
                        String[] lastPermss = new String[x];
                        System.arraycopy(newPermss, 0, lastPermss, 0, x);
                        mFragment.requestPermissionsOnce(lastPermss,callback);
                        return;
                    }
                }
            }
            mFragment.requestPermissionsOnce(permissions, callback);
        } else {
            mFragment.requestPermissionsOnce(permissions,callback);
        }
    }
    /**
     * The fragment delivers the result to callback.
     */
    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        mFragment.startActivityForResult(intent, callback);
    }
}
