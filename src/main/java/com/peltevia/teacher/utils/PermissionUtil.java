/*
 * Wraps runtime permission requests around two actions: opening a gallery picker and opening the
 * phone dialer. Each method asks through RxPermissions on the given activity and acts only inside
 * the subscriber, once the matching grant arrives. Every denial shows the same toast telling the
 * user to enable the permission in settings. selectPic builds the picker config before asking, so
 * the subscriber can open the picker directly.
 */
package com.peltevia.teacher.utils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.peltevia.teacher.imageloader.GlideImageLoader;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class PermissionUtil {

    //打开相册
    public static void selectPic(AppCompatActivity context, IHandlerCallBack iHandlerCallBack, ArrayList<String> path, boolean multiSelect) {
        // pathList marks images that are already chosen. multiSelect(multiSelect, 9) together with
        // maxSize(9) limits multi-selection to nine, and cropping stays off.
        GalleryConfig galleryConfig = new
                GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())    // ImageLoader 加载框架（必填）
                .iHandlerCallBack(iHandlerCallBack)     // 监听接口（必填）
                .provider("com.peltevia.teacher.fileprovider")   // provider(必填)
                .pathList(path)                         // 记录已选的图片
                .multiSelect(multiSelect)                      // 是否多选   默认：false
                .multiSelect(multiSelect, 9)                   // 配置是否多选的同时 配置多选数量   默认：false ， 9
                .maxSize(9)                             // 配置多选时 的多选数量。    默认：9
                .crop(false)                             // 快捷开启裁剪功能，仅当单选 或直接开启相机时有效
                .crop(false, 1, 1, 500, 500)    // 配置裁剪功能的参数，   默认裁剪比例 1:1
                .isShowCamera(true)                     // 是否现实相机按钮  默认：false
                .filePath("/Gallery/Pictures")          // 图片存放路径
                .build();
        RxPermissions rxPermissions = new RxPermissions(context); // where this is an Activity instance
        // requestEach emits one Permission per requested name, so accept runs twice: once for
        // storage and once for camera.
        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    // `permission.name` is granted !
                    if (permission.name.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        // Only the CAMERA result opens the picker. A granted storage result alone
                        // does nothing, so the picker always needs the camera grant.
                        GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(context);
                    }

                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Both denied branches show the same text, whether or not the system would
                    // still let the app ask again.
                    Toast.makeText(context, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //打电话
    public static void doCall(AppCompatActivity context, String phoneNumber) {
        RxPermissions rxPermissions = new RxPermissions(context); // where this is an Activity instance
        // Only CALL_PHONE is requested, so accept runs once, with that single result.
        rxPermissions.requestEach(Manifest.permission.CALL_PHONE
        ).subscribe(permission -> {
            if (permission.granted) {
                Intent it = new Intent(Intent.ACTION_DIAL);
                // For phoneNumber "12345" the data URI is tel:12345. ACTION_DIAL opens the dialer
                // with that number filled in, and the user still places the call.
                Uri data = Uri.parse("tel:" + phoneNumber);
                it.setData(data);
                // The grant is checked again right before starting the activity; if it no longer
                // holds, nothing happens.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    context.startActivity(it);
                }

            } else if (permission.shouldShowRequestPermissionRationale) {
                // Same text in both denied branches, as in selectPic.
                Toast.makeText(context, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
