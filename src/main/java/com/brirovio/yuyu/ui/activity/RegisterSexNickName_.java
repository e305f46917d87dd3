/*
 * Concrete subclass that wires RegisterSexNickName at runtime: it injects intent extras, binds
 * views and listeners, dispatches activity results and builds launch intents. onCreate registers
 * this class on a fresh OnViewChangedNotifier and injects extras before super.onCreate, then
 * restores the previous notifier and sets the layout. That setContentView notifies onViewChanged,
 * which binds the fields, attaches the listeners and only then runs the @AfterViews methods.
 * Callers launch it through intent(...), whose builder setters write the same keys that
 * injectExtras_ reads.
 */
package com.brirovio.yuyu.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.entity.RegisterBean;
import com.brirovio.yuyu.entity.ThirdUserInfoBean;
import com.brirovio.yuyu.ui.view.YZTitleBar;
import com.brirovio.yuyu.ui.view.YzImageView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterSexNickName_
        extends RegisterSexNickName
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier for this instance; every setContentView overload fires it, so views are bound again
     * whenever the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the listener
        // registration in init_ lands on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, and this call triggers onViewChanged.
        setContentView(R.layout.activity_register_sex_nickname);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before super.onCreate, so the fields are set before any view
        // callback runs.
        injectExtras_();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intent(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, a first back press (repeat count 0) calls onBackPressed, and the
        // event still goes on to super.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks the id, so listeners are attached only to
        // views that were found.
        mWordCountTv = ((TextView) hasViews.findViewById(R.id.word_count_tv));
        rb_boy = ((RadioButton) hasViews.findViewById(R.id.rb_boy));
        edt_nick_name = ((EditText) hasViews.findViewById(R.id.edt_nick_name));
        yz_camera_icon = ((TextView) hasViews.findViewById(R.id.yz_camera_icon));
        yzTitleBar = ((YZTitleBar) hasViews.findViewById(R.id.yzTitleBar));
        rg_sex = ((RadioGroup) hasViews.findViewById(R.id.rg_sex));
        rb_girl = ((RadioButton) hasViews.findViewById(R.id.rb_girl));
        iv_user_icon = ((YzImageView) hasViews.findViewById(R.id.iv_user_icon));

        if (iv_user_icon != null) {
            iv_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickWithImgBtn();
                }
            });
        }
        if (edt_nick_name != null) {
            // Only forwards afterTextChanged to onTextChangeWithNickName; it is added before
            // initData adds its own watcher.
            edt_nick_name.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                    onTextChangeWithNickName(s);
                }
            });
        }
        // The radio listener is registered before initData so the prefill setChecked calls update
        // choosedSex.
        onChekcedChangeWithRadioGroup();
        initData();
    }

    /**
     * Only keys that are present overwrite fields; with no extras, or a missing key, the fields
     * keep null or false.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_THIRD_USER_BEAN_EXTRA)) {
                extra_thirdUserBean = ((ThirdUserInfoBean) extras_.getSerializable(EXTRA_THIRD_USER_BEAN_EXTRA));
            }
            if (extras_.containsKey(EXTRA_REGISTER_BEAN_EXTRA)) {
                extra_registerBean = ((RegisterBean) extras_.getSerializable(EXTRA_REGISTER_BEAN_EXTRA));
            }
            if (extras_.containsKey(EXTRA_FROM_THIRD_PLATFORM_EXTRA)) {
                extra_from_thirdPlatform = (extras_.getBoolean(EXTRA_FROM_THIRD_PLATFORM_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again so the fields follow the new intent.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 and 11 equal the base class's camera and gallery codes (0x0A and 0x0B), and 257 is
        // the crop code; any other code is ignored.
        switch (requestCode) {
            case 10:
                onTakePhotoResult(resultCode, data);
                break;
            case 11:
                onChoosePhotoResult(resultCode, data);
                break;
            case 257:
                onCropImageResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, RegisterSexNickName_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), RegisterSexNickName_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RegisterSexNickName_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else         if (fragment != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else         if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                if (Build.VERSION.SDK_INT >= 16) {
                    context.startActivity(intent, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }

        public IntentBuilder thirdUserBean(ThirdUserInfoBean thirdUserBean) {
            return super.extra(EXTRA_THIRD_USER_BEAN_EXTRA, thirdUserBean);
        }

        public IntentBuilder registerBean(RegisterBean registerBean) {
            return super.extra(EXTRA_REGISTER_BEAN_EXTRA, registerBean);
        }

        public IntentBuilder fromThirdPlatform(boolean fromThirdPlatform) {
            return super.extra(EXTRA_FROM_THIRD_PLATFORM_EXTRA, fromThirdPlatform);
        }

    }

    public final static String EXTRA_THIRD_USER_BEAN_EXTRA = "extra_thirdUserBean";
    public final static String EXTRA_REGISTER_BEAN_EXTRA = "extra_registerBean";
    public final static String EXTRA_FROM_THIRD_PLATFORM_EXTRA = "extra_from_thirdPlatform";

}
