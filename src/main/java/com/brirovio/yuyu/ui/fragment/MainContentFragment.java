package com.brirovio.yuyu.ui.fragment;

import com.brirovio.yuyu.base.BaseFragment;

import org.androidannotations.annotations.EFragment;

/**
 * 空页面
 */
@EFragment
public class MainContentFragment extends BaseFragment {

}
