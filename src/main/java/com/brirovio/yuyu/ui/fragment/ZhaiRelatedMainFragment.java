package com.brirovio.yuyu.ui.fragment;

import com.brirovio.yuyu.base.BaseFragment;

import org.androidannotations.annotations.EFragment;

/**
 * The zhaixin tab of the main screen, a plain page.
 */
@EFragment
public class ZhaiRelatedMainFragment extends BaseFragment {
}
