package com.elvaro.basketball.fragment;

/**
 * 比赛详情 fragment 基类
 */
public abstract class DeatilsBaseFragment extends BaseFragment {
}
