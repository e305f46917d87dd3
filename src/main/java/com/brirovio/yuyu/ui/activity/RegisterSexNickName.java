/*
 * Collects a nickname, a sex and an optional avatar to finish sign-up, then registers and logs the
 * user in. It serves two flows, chosen by extra_from_thirdPlatform. The phone-account flow fills
 * extra_registerBean, and the third-party flow starts from the sex, nickname and avatar in
 * extra_thirdUserBean. An avatar comes from the camera or the gallery and passes through the crop
 * activity (request code 257), and its path is kept in mUploadFilePath for the register upload.
 * Title-bar button 3 validates the input and registers; a successful register triggers login, an
 * invite check, a friend service start and a switch to the main screen.
 */
package com.brirovio.yuyu.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.naver.android.helloyako.imagecrop.CropActivity;
import com.brirovio.yuyu.R;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.ResultCallback;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.base.BaseEntity.BaseResponse;
import com.brirovio.yuyu.util.StringUtil;
import com.brirovio.yuyu.util.TextViewHelper;
import com.brirovio.yuyu.util.DialogUtil;
import com.brirovio.yuyu.util.DensityUtil;
import com.brirovio.yuyu.util.FileDirs;
import com.brirovio.yuyu.util.BitmapDecoder;
import com.brirovio.yuyu.util.Logger;
import com.brirovio.yuyu.entity.RegisterBean;
import com.brirovio.yuyu.entity.ThirdUserInfoBean;
import com.brirovio.yuyu.entity.netbean.RegisterRequest;
import com.brirovio.yuyu.helper.LoginHelper;
import com.brirovio.yuyu.helper.StatisticsTracker;
import com.brirovio.yuyu.helper.AvatarLoader;
import com.brirovio.yuyu.service.YzService;
import com.brirovio.yuyu.ui.view.YZTitleBar;
import com.brirovio.yuyu.ui.view.YzImageView;
import com.brirovio.yuyu.ui.view.LoadingDialog;
import com.brirovio.yuyu.util.ToastUtil;

import java.io.File;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 注册界面
 */
@EActivity(R.layout.activity_register_sex_nickname)
public class RegisterSexNickName extends BaseActivity {
    @ViewById(R.id.yzTitleBar)
    YZTitleBar yzTitleBar;
    @ViewById(R.id.rg_sex)
    RadioGroup rg_sex;
    @ViewById(R.id.rb_boy)
    RadioButton rb_boy;
    @ViewById(R.id.rb_girl)
    RadioButton rb_girl;
    @ViewById(R.id.iv_user_icon)
    YzImageView iv_user_icon;
    @ViewById(R.id.edt_nick_name)
    EditText edt_nick_name;
    @ViewById(R.id.yz_camera_icon)
    protected TextView yz_camera_icon;
    @ViewById(R.id.word_count_tv)
    protected TextView mWordCountTv;
    /**
     * Limit in getCharLength units; both nickname text watchers cut the text back to this when it
     * is longer.
     */
    private final int MAX_NICKNAME_LENGTH = 12;
    /**
     * -1 means no sex picked yet and blocks registering; the radio listener sets 1 for the boy
     * button and 0 for any other checked id.
     */
    private int choosedSex = -1;
    /**
     * Null until an avatar is cropped or, in the third-party flow, set to the download target; it
     * is passed as the single upload path.
     */
    private String mUploadFilePath;//上传图片的真实路径
    @Extra
    RegisterBean extra_registerBean;
    @Extra
    ThirdUserInfoBean extra_thirdUserBean;
    @Extra
    boolean extra_from_thirdPlatform;

    /**
     * Runs after views are bound. In the third-party flow it prefills the sex, avatar and nickname
     * and hides the camera hint. A userSex of 1 checks the boy button and any other value checks
     * girl. The radio listener is registered first, so setChecked also rewrites choosedSex, and a
     * value such as 2 ends up as 0.
     */
    @AfterViews
    void initData() {
        setNextButtonTextColorEnable(true);

        if (extra_from_thirdPlatform) {
            choosedSex = extra_thirdUserBean.userSex;
            if (choosedSex == 1) {
                rb_boy.setChecked(true);
            } else {
                rb_girl.setChecked(true);
            }
            // The avatar is loaded at 100dp square, converted to pixels for the current screen
            // density.
            AvatarLoader.load(StringUtil.nullToEmpty(extra_thirdUserBean.netUrlFace),
                    iv_user_icon, DensityUtil.dip2px(context, 100.0F), DensityUtil.dip2px(context, 100.0F));
            String nickName = StringUtil.nullToEmpty(extra_thirdUserBean.nickName);
            edt_nick_name.setText(nickName);
            yz_camera_icon.setVisibility(View.GONE);
        } else {
            yz_camera_icon.setVisibility(View.VISIBLE);
        }

        //设置titlebar右边button颜色
        TextView right = (TextView) yzTitleBar.getRightView();
        int colorWhite = getResources().getColor(R.color.white);
        right.setTextColor(colorWhite);

        // The counter starts at 0 and only onTextChanged updates it, so the prefilled nickname
        // updates it through setText.
        mWordCountTv.setText("0");
        edt_nick_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows half the getCharLength value, rounded with Math.round: a length of 5 shows
                // round(2.5) = 3, and a length of 12 shows 6.
                mWordCountTv.setText(Math.round((StringUtil.getCharLength(s.toString()) * 1.0f / 2)) + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Over-limit text is replaced by the truncated text and the cursor is moved to its
                // end; setText fires the watchers again, so the new text is checked once more.
                if (StringUtil.getCharLength(s.toString()) > MAX_NICKNAME_LENGTH) {
                    String newS = StringUtil.truncate(s.toString(), MAX_NICKNAME_LENGTH);
                    edt_nick_name.setText(newS);
                    edt_nick_name.setSelection(newS.length());
                }
            }
        });
    }

    /**
     * Must run before initData so that the prefill setChecked calls go through this listener and
     * set choosedSex.
     */
    @AfterViews
    void onChekcedChangeWithRadioGroup() {
        //注册监听器
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_boy.getId()) {
                    choosedSex = 1;
                } else {
                    choosedSex = 0;
                }
            }
        });
    }

    /**
     * Second truncation guard, reached through the watcher the subclass attaches; truncate runs on
     * every call, but its result is applied only when the text is over the limit.
     */
    @AfterTextChange(R.id.edt_nick_name)
    void onTextChangeWithNickName(Editable s) {
        String newS = StringUtil.truncate(s.toString(), MAX_NICKNAME_LENGTH);
        if (StringUtil.getCharLength(s.toString()) > MAX_NICKNAME_LENGTH) {
            edt_nick_name.setText(newS);
            edt_nick_name.setSelection(newS.length());
        }
        int length = edt_nick_name.getText().toString().length();
    }

    /**
     * Offers taking a photo (position 0) or picking one from the gallery (position 1); the list
     * dialog is dismissed before either one launches.
     */
    @Click(R.id.iv_user_icon)
    void onClickWithImgBtn() {
        String[] items = {"拍照", "选择照片"};
        dialog = DialogUtil.showListDialog(context, "设置头像", items
                , new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dismissCustomDialog();
                        switch (position) {
                            case 0:
                                //拍照
                                String pictureDirPath = FileDirs.getDirPath(FileDirs.DirType.PUB_DIR_TYPE_PIC_TEMP);
                                // A timestamp name gives each capture its own file in the temp
                                // picture directory.
                                String fileName = System.currentTimeMillis() + ".jpeg";
                                String filePath = pictureDirPath
                                        + File.separator + fileName;
                                // mImageUri keeps the file: form of the target so
                                // onTakePhotoResult can recover the path, while the camera gets
                                // the shareable URI from FileDirs.getShareUri with read and write
                                // grants.
                                mImageUri = Uri.parse("file:" + filePath);
                                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileDirs.getShareUri(context, new File(filePath)));
                                takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivityForResult(takePhotoIntent, REQUEST_CODE_TAKE_PHOTO);
                                break;
                            case 1:
                                //本地选择
                                Intent choosePhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(choosePhotoIntent, REQUEST_CODE_CHOOSE_PHOTO);
                                break;
                        }
                    }
                });
    }

    /**
     * Value 11; the subclass dispatches request code 11 to onChoosePhotoResult.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 0x0B;

    @OnActivityResult(REQUEST_CODE_CHOOSE_PHOTO)
    void onChoosePhotoResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // The gallery result URI is resolved to a file path, which is wrapped as a Uri
                // again and handed to the crop activity.
                mImageUri = Uri.parse(BitmapDecoder.getPathFromUri(context, data.getData()));
                CropActivity.a(mImageUri, this, 257);
            }
        }
    }

    /**
     * Value 10, dispatched to onTakePhotoResult.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 0x0A;
    private static final int REQUEST_CODE_CROP_PHOTO = 0x0C;
    /**
     * Shared between launch and result: set before the camera starts and read when it returns, or
     * set from the gallery result.
     */
    private Uri mImageUri;

    @OnActivityResult(REQUEST_CODE_TAKE_PHOTO)
    void onTakePhotoResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // A capture whose result is not OK does nothing; otherwise the path is taken from the
            // stored URI and sent to crop.
            mImageUri = Uri.parse(mImageUri.getPath().replace("file://", ""));
            CropActivity.a(mImageUri, this, 257);
        }
    }

    /**
     * Only a null data skips; resultCode is not checked. The crop_image_path extra becomes the
     * avatar shown, the upload path, and the reason the camera hint is hidden.
     */
    @OnActivityResult(257)
    void onCropImageResult(int resultCode, Intent data) {
        if (null != data) {
            String imagePath = data.getStringExtra("crop_image_path");
            Logger.log("*****************-------imagePath = file://" + imagePath);
            AvatarLoader.load(iv_user_icon, "file://" + imagePath);
            mUploadFilePath = imagePath;
            yz_camera_icon.setVisibility(View.GONE);
        }
    }

    /**
     * Only button type 3 is handled. The attempt is recorded first with the sign type. Checks then
     * run in order: a nickname that is blank after trim, then no sex chosen, and each shows a
     * toast and stops.
     */
    @Override
    public void titleBarClick(int btnType) {
        switch (btnType) {
            case 3:
                StatisticsTracker.Instance.startRecord(7, getSignType());
                if (StringUtil.isEmpty(edt_nick_name.getText().toString().trim())) {
                    ToastUtil.showToast("昵称不能为空");
                } else if (choosedSex == -1) {
                    ToastUtil.showToast("必须选择性别");
                } else {
                    DialogUtil.showLoading(this, "正在注册");
                    if (extra_from_thirdPlatform) {
                        requestUploadUserData();
                    } else {

                        // The phone flow sends the nickname untrimmed, and mUploadFilePath stays
                        // null when no avatar was picked.
                        extra_registerBean.sex = choosedSex;
                        extra_registerBean.nickName = edt_nick_name.getText().toString();
                        addRequest(ActiveApi.register(extra_registerBean, new String[]{mUploadFilePath}, yzRequestCallBack));
                    }
                }
                break;
        }

    }

    /**
     * Enables the right title-bar view and highlights it when it is a TextView.
     */
    private void setNextButtonTextColorEnable(boolean isEnable) {
        yzTitleBar.getRightView().setEnabled(isEnable);
        if (yzTitleBar.getRightView() instanceof TextView) {
            TextViewHelper.highlight((TextView) yzTitleBar.getRightView());
        }
    }

    /**
     * Third-party registration. A user-picked avatar is uploaded directly, and with neither that
     * nor a platform avatar none is. Otherwise the platform avatar is first downloaded into the
     * temp picture directory and then uploaded.
     */
    private void requestUploadUserData() {
        // The sex goes into the bean before either request, so both branches send the chosen
        // value.
        extra_thirdUserBean.setUserSex(choosedSex);
        // Uploads directly when the user cropped an avatar, or when there is no platform avatar to
        // fetch, in which case the upload path may be null.
        if (!StringUtil.isEmpty(mUploadFilePath) || StringUtil.isEmpty(extra_thirdUserBean.netUrlFace)) {
            addRequest(ActiveApi.registerThird(
                    edt_nick_name.getText().toString(),
                    new String[]{mUploadFilePath},
                    extra_thirdUserBean,
                    registerThirdPlatformCallBack
            ));
        } else {
            //先取得第三方头像的url
            String faceUrl = extra_thirdUserBean.netUrlFace;
            //通过头像的url去拿 文件名, 文件名一样文件也一样，
            String filename = faceUrl.substring(faceUrl.lastIndexOf("/") + 1, faceUrl.length()) + ".png";
            // The target is the last URL segment plus .png in the temp directory; a URL ending in
            // /face123 saves as face123.png. mUploadFilePath points here before the download
            // finishes, so registerThird uploads this file.
            mUploadFilePath = FileDirs.getDirPath(FileDirs.DirType.PUB_DIR_TYPE_PIC_TEMP) + File.separator + filename;

            //然后下载图片
            ResultCallback<File> resultCallback = new ResultCallback<File>() {
                @Override
                public void onSuccess(File file) {
                    onImageDownloaded(file);
                }

                public void onImageDownloaded(File file) {

                    // Once the download finishes the loading dialog is dismissed and registration
                    // runs with the downloaded file's path.
                    dismissCustomDialog();
                    addRequest(ActiveApi.registerThird(
                            edt_nick_name.getText().toString(),
                            new String[]{mUploadFilePath},
                            extra_thirdUserBean,
                            registerThirdPlatformCallBack
                    ));
                }

                @Override
                public void onFailure(Exception e) {
                    // A failed download ends the attempt without registering, and a failure is
                    // recorded.
                    dismissCustomDialog();
                    ToastUtil.showConnectError();
                    StatisticsTracker.Instance.recordDefaultFailure(7);
                }
            };
            addRequest(ActiveApi.downloadImage(
                    faceUrl,
                    mUploadFilePath,
                    resultCallback
            ));
        }
    }

    /**
     * Handles third-party register responses; server errors and network failures are both recorded
     * with recordDefaultFailure, with no server code.
     */
    private HttpCallback<RegisterRequest> registerThirdPlatformCallBack = new HttpCallback<RegisterRequest>() {
        @Override
        public void onSuccess(RegisterRequest request) {
            dismissBtnDialog();
            if (request.httpRequestSuccess()) {
                onRegistSuccess();
            } else {
                dismissBtnDialog();
                request.toastDetail();
                StatisticsTracker.Instance.recordDefaultFailure(7);
            }
        }

        @Override
        public void onFailure() {
            dismissBtnDialog();
            ToastUtil.showConnectError();
            StatisticsTracker.Instance.recordDefaultFailure(7);
        }
    };
    /**
     * Handles phone register responses; server errors are recorded with their code and message,
     * and network failures with code 0 and an empty message.
     */
    private HttpCallback<RegisterRequest> yzRequestCallBack = new HttpCallback<RegisterRequest>() {
        @Override
        public void onSuccess(RegisterRequest request) {
            dismissCustomDialog();
            if (request.httpRequestSuccess()) {
                onRegistSuccess();
            } else {
                dismissBtnDialog();
                request.toastDetail();
                StatisticsTracker.Instance.recordFailure(7, request.code, request.getMsg());
            }
        }

        @Override
        public void onFailure() {
            dismissCustomDialog();
            ToastUtil.showConnectError();
            StatisticsTracker.Instance.recordFailure(7, 0, "");
        }
    };


    /**
     * Records the success, keeps a login loading dialog in customDialog, and logs in with the
     * identity used to register: the third-party bean, or the account and password with login type
     * 4.
     */
    private void onRegistSuccess() {
        StatisticsTracker.Instance.recordSuccess(7);
        customDialog = DialogUtil.showLoading(this, "正在登录...");

        if (extra_from_thirdPlatform) {
            new LoginHelper(context).loginWithThird(extra_thirdUserBean, mLoginCallBack);
        } else {
            new LoginHelper(context).login(4, extra_registerBean.account, extra_registerBean.pwd, mLoginCallBack);
        }
    }

    /**
     * Both outcomes close customDialog when it is set and finish all activities; success goes on
     * to the main screen, and failure shows the message and returns to the login screen.
     */
    private LoginHelper.LoginCallback mLoginCallBack = new LoginHelper.LoginCallback() {

        @Override
        public void onSuccess() {
            dismissBtnDialog();
            if (null != customDialog) {
                customDialog.dismiss();
            }

            // The invite check starts before the activity stack is finished; its callback only
            // logs.
            inviteCheck();

            //用户注册后直接登录，通知service去添加好友
            Intent intent = new Intent(RegisterSexNickName.this, YzService.class);
            // The phone number for the third-party flow and the account for the phone flow, the
            // same value inviteCheck sends.
            intent.putExtra("extra_phone", extra_from_thirdPlatform ? extra_thirdUserBean.phoneNumber : extra_registerBean.account);
            intent.setAction("com.yazhai.yuyu.service.AUTO_ADD_FRIEND");
            startService(intent);

            finishAll();
            MainActivity2_.intent(context).start();
        }

        @Override
        public void onFailure(String msg) {
            if (null != customDialog) {
                customDialog.dismiss();
            }
            dismissBtnDialog();
            ToastUtil.showToast(msg);
            finishAll();
            UserLoginActivity_.intent(context).start();
        }
    };

    private void inviteCheck() {
        ActiveApi.checkInvite(extra_from_thirdPlatform ? extra_thirdUserBean.phoneNumber : extra_registerBean.account, inviteCheckCallback);
    }

    /**
     * Failures are ignored, and success only writes a log line.
     */
    private ResultCallback<BaseResponse> inviteCheckCallback = new ResultCallback<BaseResponse>() {

        @Override
        public void onSuccess(BaseResponse result) {
            onInviteCheckOk(result);
        }

        @Override
        public void onFailure(Exception e) {

        }

        public void onInviteCheckOk(BaseResponse response) {
            Logger.log("invite check ok!");
        }
    };

    private LoadingDialog customDialog;

    /**
     * Maps the open type for the statistics record: 0 when there is no third-party bean, types 1
     * to 3 passed through unchanged, and any other type -1.
     */
    private int getSignType() {
        int type = 0; //手机号（默认值）
        if (extra_thirdUserBean != null) {
            switch (extra_thirdUserBean.getOpenType()) {
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
                case 3:
                    type = 3;
                    break;
                default:
                    type = -1;
            }
        }
        return type;
    }
}
