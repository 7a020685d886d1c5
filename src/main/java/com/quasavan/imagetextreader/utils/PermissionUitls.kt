/*
 * Decides whether the calling activity may use the camera or the gallery right now, and if not,
 * either shows a PermissionsDialog explaining the need or starts the system permission request.
 * Both public checks test only the first entry of the array for the granted and rationale cases,
 * but the request passes the whole array. A false return means access is not available yet; after
 * a system request, the answer arrives in the activity's permission-result callback under the
 * given requestCode. Callers must pass at least one permission, since an empty array throws at
 * permission[0].
 */
package com.quasavan.imagetextreader.utils

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.comon.PermissionsDialog

class PermissionUitls {
    companion object {
        /**
         * Returns true only when permission[0] is already granted. The when branches are tried in
         * order, so the rationale dialog and the request only happen for an ungranted permission.
         */
        fun checkCameraPermission(
            context: Activity,
            permission: Array<String>,
            requestCode: Int
        ): Boolean {
            return when {
                ContextCompat.checkSelfPermission(
                    context,
                    permission[0]
                )
                        == PackageManager.PERMISSION_GRANTED -> {
                    // You can use the API that requires the permission.
                    true
                }
                // This branch is true when the user has denied the permission before without
                // blocking further prompts. Here the app shows the explanation dialog instead of
                // asking again, and returns false.
                ActivityCompat.shouldShowRequestPermissionRationale(
                    context, permission[0]
                ) -> {

                    PermissionsDialog.Builder().setTitle(context.getString(R.string.camera_permission_title))
                        .setDescription(context.getString(R.string.camera_permission_description))
                        .setNegativeText(context.getString(R.string.app_settings))
                        .setPositiveText(context.getString(R.string.not_now))
                        .build()
                        .show(context)
                    false
                }
                else -> {
                    // You can directly ask for the permission.
                    requestGeneralPermission(permission, requestCode, context)
                    false
                }
            }
        }

        /**
         * Behaves the same as checkCameraPermission, with the gallery title and description
         * strings in the rationale dialog.
         */
        fun checkGalleryPermission(
            context: Activity,
            permission: Array<String>,
            requestCode: Int
        ): Boolean {
            return when {
                ContextCompat.checkSelfPermission(context, permission[0]) ==
                        PackageManager.PERMISSION_GRANTED -> {
                    // You can use the API that requires the permission.
                    true
                }
                ActivityCompat.shouldShowRequestPermissionRationale(
                    context, permission[0]
                ) -> {
                    //here show the dialog and instruct what to do
                    PermissionsDialog.Builder().setTitle(context.getString(R.string.gallery_permission_title))
                        .setDescription(context.getString(R.string.gallery_permission_description))
                        .setNegativeText(context.getString(R.string.app_settings))
                        .setPositiveText(context.getString(R.string.not_now))
                        .build()
                        .show(context)
                    false
                }
                else -> {
                    // You can directly ask for the permission.
                    requestGeneralPermission(permission, requestCode, context)
                    false
                }
            }
        }

        /**
         * Passes every entry of the array and the requestCode to the system request. The result is
         * delivered to the context activity's onRequestPermissionsResult.
         */
        private fun requestGeneralPermission(
            permission: Array<String>,
            requestCode: Int,
            context: Activity
        ) {
            ActivityCompat.requestPermissions(
                context, permission,
                requestCode
            )
        }
    }
}
