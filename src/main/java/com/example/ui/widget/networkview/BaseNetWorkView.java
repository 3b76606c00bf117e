/*
 * Wraps a parent view so that each call to getView clears it and refills it with one child built
 * by the subclass's inflaterView, returning the parent itself rather than that child.
 */
package com.example.ui.widget.networkview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.impl.IAdapterConstraint;

public abstract class BaseNetWorkView implements IAdapterConstraint {
    protected Context mContext;
    protected View mParentView;

    private BaseNetWorkView() {
    }

    /**
     * View 构造接口
     */
    @Override
    public View getView() {
        return inflaterViewThrow();
    }

    /**
     * 获取View
     *
     * @return 返回刷新后的UI
     */
    public View inflaterViewThrow() {
        // Both checks run on every call; a null parent, or one that is not a ViewGroup, throws a
        // RuntimeException instead of returning a view.
        if (mParentView == null) {
            throw new RuntimeException("PartentView is null");
        }

        if (!(mParentView instanceof ViewGroup)) {
            throw new RuntimeException("PartentView is not ViewGroup");
        }
        ViewGroup pwrapper = (ViewGroup) mParentView;
        // Clearing first keeps the parent to a single child, so repeated calls replace the
        // previous state view instead of stacking new ones beside it.
        pwrapper.removeAllViews();
        View itemView = inflaterView(pwrapper);
        pwrapper.addView(itemView);
        return pwrapper;
    }

    protected abstract View inflaterView(ViewGroup parent);


    /**
     * 初始化构造器
     *
     * @param context     上下文
     * @param mParentView 父布局
     */
    public BaseNetWorkView(Context context, View mParentView) {
        this.mContext = context;
        this.mParentView = mParentView;
    }

}
