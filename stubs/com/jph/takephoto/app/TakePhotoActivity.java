/*
 * Stand-in for the TakePhoto base activity (com.jph.takephoto.app.TakePhotoActivity). Not the
 * library's code: a support FragmentActivity that gives subclasses a working picker through
 * getTakePhoto(), hands it the activity results, and receives its outcome through the overridable
 * takeSuccess / takeFail / takeCancel (empty here). invoke() is the permission hook asked before
 * each pick; a pick held with WAIT is re-run from onRequestPermissionsResult.
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;

public class TakePhotoActivity extends FragmentActivity implements TakePhoto.TakeResultListener, InvokeListener {
    private TakePhotoImpl takePhoto;
    private InvokeParam invokeParam;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this, this);
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((TakePhotoImpl) getTakePhoto()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this,
                PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type =
                PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (type == PermissionManager.TPermissionType.WAIT) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
