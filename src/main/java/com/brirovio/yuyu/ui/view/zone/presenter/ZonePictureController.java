/*
 * Handles the current user's own zone album. It loads home data, offers a choice between taking a
 * photo and picking one from the gallery, offers set-as-avatar or delete on a photo, and
 * compresses and uploads pictures. The single loadingDialog field is shared across these flows. It
 * first holds a choice dialog; each click handler dismisses that dialog and may replace it with a
 * progress dialog, which the network callbacks later dismiss. Results return through
 * PageLoadCallback, PhotoActionCallback and UploadCallback, while picker results arrive in the
 * fragment's onActivityResult.
 */
package com.brirovio.yuyu.ui.view.zone.presenter;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.base.BaseEntity;
import com.brirovio.yuyu.entity.zone.MyZoneHamePageDataEntity;
import com.brirovio.yuyu.entity.zone.ZoneUpLoadPicEntity;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.ui.activity.TakePhotoActivity_;
import com.brirovio.yuyu.ui.view.LoadingDialog;
import com.brirovio.yuyu.ui.view.zone.view.ZoneHomeView;
import com.brirovio.yuyu.util.BitmapDecoder;
import com.brirovio.yuyu.util.DialogUtil;
import com.brirovio.yuyu.util.ScreenUtil;
import com.brirovio.yuyu.util.ToastUtil;

import java.io.File;

/**
 * 用户个人主页-相册模块
 */
public class ZonePictureController implements PictureActions {

    /**
     * Reassigned by every dialog-showing method. Any handler that calls dismiss uses whichever
     * dialog was stored last.
     */
    private ZoneHomeView homeView;
    private BaseActivity activity;
    private LoadingDialog loadingDialog;

    /**
     * Appended to the relative photo path when setting the avatar. For example, a URL of the fixed
     * prefix plus /a/b.jpg is sent as /a/b.jpg_mini.
     */
    private final String miniSuffix = "_mini";
    /**
     * Passed unchanged to BitmapDecoder.compress for every upload that has needReadFile set.
     */
    private final int compressQuality = 20;

    public ZonePictureController(ZoneHomeView view, Context context) {
        this.homeView = view;
        this.activity = (BaseActivity)context;
    }

    public void loadZoneHome(Context context, final ZonePageListener.PageLoadCallback callback) {
        ActiveApi.getMyZoneHome(new HttpCallback<MyZoneHamePageDataEntity>() {
            @Override
            public void onSuccess(MyZoneHamePageDataEntity baseResponse) {
                // As in the friend controller, finished is signalled before the body is checked.
                // Here, though, onRequestFailed runs before the connection-error toast.
                callback.onRequestFinished();
                if (baseResponse.httpRequestSuccess()) {
                    homeView.showHomeData(baseResponse);
                } else {
                    baseResponse.toastDetail();
                }
            }

            @Override
            public void onFailure() {
                callback.onRequestFailed();
                ToastUtil.showConnectError();
            }
        });
    }

    public void showPicturePicker(final Fragment fragment) {
        //拍照
        View.OnClickListener takePhotoClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                // The photo screen is launched from the fragment, so its result arrives in that
                // fragment under request code 16. The gallery pick arrives under 17.
                TakePhotoActivity_.intent(fragment).crop(false).width(ScreenUtil.getScreenWidth(activity)).startForResult(16);
            }
        };

        //从相册选择
        View.OnClickListener choosePhotoClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                fragment.startActivityForResult(intent, 17);
            }
        };

        // The choice dialog is stored in loadingDialog, which is why both click handlers above
        // begin by dismissing it.
        loadingDialog = DialogUtil.showChoiceDialog(activity, "上传图片", "拍照", "选择照片", takePhotoClick, choosePhotoClick);
    }

    public void showPhotoOptions(final int photoId, final String photoUrl, final PhotoActionCallback callback) {
        //我的显示处理逻辑
        View.OnClickListener setAvatarListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dismisses the choice dialog. The request callback's own dismiss calls later
                // close the progress dialog assigned further down, because they read the field at
                // callback time.
                loadingDialog.dismiss();
                HttpCallback setAvatarCallback = new HttpCallback<BaseEntity.BaseResponse>() {
                    @Override
                    public void onSuccess(BaseEntity.BaseResponse baseResponse) {
                        loadingDialog.dismiss();
                        if (baseResponse.httpRequestSuccess()) {
                            callback.onAvatarChanged(photoId);
                        } else {
                            baseResponse.toastDetail();
                        }
                    }

                    @Override
                    public void onFailure() {
                        loadingDialog.dismiss();
                        ToastUtil.showToast("头像设置失败!!");
                    }
                };
                loadingDialog = DialogUtil.showLoadingDialog(activity, "正在设置头像...");
                // The fixed host prefix is stripped so that only the relative path is sent. If the
                // URL lacks that prefix, it is sent unchanged.
                String imagePath = photoUrl.replace("http://down.example/comm", "");//头像路径 不带URL长的的路径
                ActiveApi.setAvatar(imagePath + miniSuffix, setAvatarCallback);
            }
        };

        View.OnClickListener deleteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                HttpCallback deletePhotoCallback = new HttpCallback<BaseEntity.BaseResponse>() {
                    @Override
                    public void onSuccess(BaseEntity.BaseResponse baseResponse) {
                        loadingDialog.dismiss();
                        if (baseResponse.httpRequestSuccess()) {
                            callback.onPhotoDeleted(photoId);
                        } else {
                            baseResponse.toastDetail();
                        }
                    }

                    @Override
                    public void onFailure() {
                        loadingDialog.dismiss();
                        ToastUtil.showToast("图片删除失败!!");
                    }
                };
                loadingDialog = DialogUtil.showLoadingDialog(activity, "正在删除图片...");
                // Unlike the avatar request, deletion sends the bare relative path with no suffix.
                String delImagePath = photoUrl.replace("http://down.example/comm", "");
                ActiveApi.deleteZonePicture(delImagePath, deletePhotoCallback);
            }
        };

        loadingDialog = DialogUtil.showChoiceDialog(activity, "照片操作", "设置头像", "删除照片", setAvatarListener, deleteListener);
    }

    /**
     * If needReadFile is true, filePath is compressed into a new file and the source is deleted.
     * If it is false, filePath is uploaded as given. In both cases, the uploaded file is deleted
     * once the upload settles, whatever the outcome.
     */
    public void uploadPicture(String filePath, boolean needReadFile, final UploadCallback callback) {
        if (needReadFile) {
            File file = new File(filePath);
            // From here filePath is the compressor's result. It is null if the source was missing
            // or compression threw, and then there is nothing to upload.
            filePath = compressAndDeleteFile(file);
            if (filePath == null) {
                Toast.makeText(activity, "图片上传失败!!", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        HttpCallback uploadCallback = new HttpCallback<ZoneUpLoadPicEntity>() {
            @Override
            public void onSuccess(ZoneUpLoadPicEntity baseResponse) {
                if (baseResponse.httpRequestSuccess()) {
                    loadingDialog.dismiss();
                    callback.onPictureUploaded(baseResponse.getPath());
                    // this.filePath is the callback's own field, set below before the request
                    // starts. It is therefore the compressed path when needReadFile is true.
                    File compressFile = new File(this.filePath);
                    if (compressFile.exists()) {
                        compressFile.delete();
                    }
                } else {
                    loadingDialog.dismiss();
                    // Only this server-error branch also calls dismissCustomDialog, besides
                    // closing the progress dialog.
                    activity.dismissCustomDialog();
                    baseResponse.toastDetail();
                    new File(this.filePath).delete();
                }
            }

            @Override
            public void onFailure() {
                loadingDialog.dismiss();
                Toast.makeText(activity, "图片上传失败!!", Toast.LENGTH_SHORT).show();
                File compressFile = new File(this.filePath);
                if (compressFile.exists()) {
                    compressFile.delete();
                }
            }
        };
        // The field must be set before uploadPictures runs, because every outcome branch reads it
        // to delete the uploaded file.
        uploadCallback.filePath = filePath;
        loadingDialog = DialogUtil.showLoadingDialog(activity, activity.getResources().getString(R.string.loading_pic));
        // The upload API takes an array, so the single path is wrapped in a one-element array.
        ActiveApi.uploadPictures(new String[]{filePath}, uploadCallback);
    }

    /**
     * Returns the compressed file's path, or null when the source does not exist or compress
     * throws. The source is deleted only after compress returns normally, so a failed compression
     * leaves the original file in place.
     */
    private String compressAndDeleteFile(File sourceFile) {
        String compressedPath=null;
        if (sourceFile.exists()) {
            try {
                compressedPath= BitmapDecoder.compress(sourceFile, compressQuality);
                //删除文件
                if (sourceFile.exists()) {
                    sourceFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return compressedPath;
    }




}
