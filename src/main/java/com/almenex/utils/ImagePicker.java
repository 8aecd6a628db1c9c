/*
 * Runs the camera, gallery and crop flows for a BaseFragment, starting each with
 * startActivityForResult and the request codes given at construction. takePhoto and
 * handleSelectedImage set imageUri, and handleSelectedImage also sets imagePath. cropPhoto then
 * sends imageUri as the crop input. cropPhoto reads imageUri, so one of those two must run before
 * it. The crop writes to cropUri, which getCropUri returns. getImageUri is separate: it finds or
 * inserts a MediaStore row for a file.
 */
package com.almenex.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

import java.io.File;

public class ImagePicker {

    private BaseFragment fragment;
    /**
     * The camera's target file, created by FileStorage in takePhoto.
     */
    private File photoFile;
    /**
     * Shared input for the crop. takePhoto and handleSelectedImage set it, and cropPhoto reads it.
     */
    private Uri imageUri;
    /**
     * Set only by handleSelectedImage. cropPhoto only checks whether it is empty.
     */
    private String imagePath;
    /**
     * Set in cropPhoto, and set back to null when the crop activity cannot start.
     */
    public Uri cropUri;
    // 请求码
    private int cropRequestCode = 2;
    /**
     * These starting values are always replaced by the constructor's arguments.
     */
    private int cameraRequestCode = 3;
    private int pickRequestCode = 7;


    public ImagePicker(BaseFragment fragment, int cropRequestCode, int cameraRequestCode, int pickRequestCode) {
        this.fragment = fragment;
        this.cropRequestCode = cropRequestCode;
        this.cameraRequestCode = cameraRequestCode;
        this.pickRequestCode = pickRequestCode;
    }


    public void takePhoto() {
        photoFile = new FileStorage().createImageFile();
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(fragment.getActivity(), "com.gallalia.fileprovider", photoFile);
        } else {
            imageUri = Uri.fromFile(photoFile);
        }

        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 24) {
            // These grants let the camera app write the photo through the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 保存到此路径
        try {
            // If no activity can handle the intent, the exception is caught and the camera_error
            // message is shown.
            fragment.startActivityForResult(intent, cameraRequestCode);
        } catch (Exception e) {
            DialogHelper.showResMessage(fragment.getActivity(), R.string.camera_error);
            AppLogger.logError("hb", "调用相机异常：" + e.getMessage());
            e.printStackTrace();
        }
    }


    public void cropPhoto(boolean isTakePhoto) {
        // 本地剪切
        int outputX = CommonUtils.dp2pxWithContext(
                fragment.getActivity(), 80.0F);// outputX,outputY:为剪裁框的大小（单位：像素-px）
        int outputY = outputX;
        File filePath = null;
        // All three branches build the same timestamp-named .jpg path at the root of external
        // storage; they differ only in what they log.
        if (isTakePhoto) {
            filePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), System.currentTimeMillis() + ".jpg");
            // The crop app reads the captured photo through takePhoto's URI, under the grants below.
            AppLogger.logError("", "cropPhoto>>>>>>>>>>>>>filePath=" + filePath.getAbsolutePath() + ", imageUri.getPath = " + imageUri.getPath());
        } else {
            if (!CommonUtils.isEmpty(imagePath)) {
                filePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), System.currentTimeMillis() + ".jpg");
                AppLogger.logError("", "cropPhoto>>>>>>>>>>>>>filePath=" + filePath.getAbsolutePath() + ", imageUri.getPath = " + imageUri.getPath());
            } else {
                filePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), System.currentTimeMillis() + ".jpg");
            }
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // getCropUri hands this back once the crop result arrives.
        cropUri = Uri.fromFile(filePath);
        // The crop input is imageUri, which comes from takePhoto or handleSelectedImage.
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框的比例
        intent.putExtra("aspectY", 1); // x:y=1:1
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY); // 图片输出大小
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", "JPEG");
        try {
            fragment.startActivityForResult(intent, cropRequestCode);
        } catch (Exception e) {
            // Cleared so getCropUri reports no output when the crop could not start.
            cropUri = null;
            DialogHelper.showResMessage(fragment.getActivity(), R.string.photo_error);
            AppLogger.logError("hb", "调用裁剪异常：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Null data does nothing. Below API 19, the path is read straight from the returned URI. From
     * API 19 on, the path is found according to the URI's kind, and the crop starts whenever
     * imageUri is not null.
     */
    public void handleSelectedImage(Intent data, boolean isTakePhoto) {
        if (data != null) {
            if (Build.VERSION.SDK_INT < 19) {
                imageUri = data.getData();
                imagePath = getDataColumn(imageUri, null);
                cropPhoto(isTakePhoto);
            } else {
                // Reset so a path from an earlier selection does not carry over.
                imagePath = null;
                imageUri = data.getData();
                if (imageUri != null) {
                    if (DocumentsContract.isDocumentUri(fragment.getActivity(), imageUri)) {
                        String docId = DocumentsContract.getDocumentId(imageUri);
                        if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                            // The media document id has the form "prefix:id". The part after the
                            // colon becomes an _id selection on the external images table; for
                            // example, "prefix:42" gives "_id=42".
                            String id = docId.split(":")[1];
                            String selection = MediaStore.Images.Media._ID + "=" + id;
                            imagePath = getDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                        } else if ("com.android.downloads.documents".equals(imageUri.getAuthority())) {
                            // The download document id is parsed as a number. A non-numeric id
                            // makes Long.valueOf throw NumberFormatException, and imagePath stays null.
                            try {
                                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                                imagePath = getDataColumn(contentUri, null);
                            } catch (NumberFormatException e) {
                                imagePath = null;
                            }
                        }
                    } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                        imagePath = getDataColumn(imageUri, null);
                    } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                        imagePath = imageUri.getPath();
                    }
                    AppLogger.logError("", "handlerSelectImage>>>imagePath = " + imagePath + ", imageUri.GetPath=" + imageUri.getPath());
                    cropPhoto(isTakePhoto);
                }
            }
        }
    }

    /**
     * Returns the DATA column of the first row. It returns null when the URI or the fragment is
     * null, when there are no rows, or when the column is missing. The cursor is closed whenever
     * it is not null.
     */
    private String getDataColumn(Uri uri, String selection) {
        if (uri == null || fragment == null) return null;
        String path = null;
        Cursor c = fragment.getActivity().getContentResolver().query(uri, null, selection, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                int index = c.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = c.getString(index);
                }
            }
            c.close();
        }
        return path;
    }


    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            fragment.startActivityForResult(intent, pickRequestCode);
        } catch (Exception e) {
            DialogHelper.showResMessage(fragment.getActivity(), R.string.photo_error);
            AppLogger.logError("hb", "调用相册异常：" + e.getMessage());
            e.printStackTrace();
        }
    }


    public static Uri getImageUri(Context context, File imageFile) {
        Uri uri = null;
        String filePath = imageFile.getAbsolutePath();
        final Cursor cursor = context
                .getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{filePath},
                        null);
        if (cursor != null && cursor.moveToFirst()) {
            // Reads the _ID column, which is the only column the query asked for.
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return uri;
    }

    public Uri getCropUri() {
        return cropUri;
    }


}
