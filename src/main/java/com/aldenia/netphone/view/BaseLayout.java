/*
 * A RelativeLayout holding a title bar at the top and, optionally, a content layout below it, both
 * inflated in the constructor. The bar's height depends on the application's title display mode.
 * The constructor then looks up the back, save and title views so that setButtonTypeAndInfo and
 * setTitle can change them. setButtonTypeAndInfo hides a title button when its text is empty. It
 * gives the button an image background when the text matches a known label, and otherwise shows
 * the text on a plain button background.
 */
package com.aldenia.netphone.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenia.netphone.MyApplication;
import com.aldenia.netphone.R;

/**
 * 带带有头部的布局
 *
 */
public class BaseLayout extends RelativeLayout {

    public View titleView;
    public TextView tvInfo;
    public Button leftButton;
    public Button rightButton;

    public BaseLayout(Context context, int resId) {
        super(context);
        LayoutInflater layoutInflater = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        titleView = layoutInflater.inflate(R.layout.titlebar, null);
        RelativeLayout.LayoutParams titleParam = null;
        // Heights are raw pixels: mode 0 gives 90, mode 1 gives 55 and mode 2 gives 45.
        switch (MyApplication.getTitleDisplayMode()) {
        case 0:
            titleParam = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, 90);
            break;
        case 1:
            titleParam = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, 55);
            break;
        case 2:
            titleParam = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, 45);
            break;
        default:
            break;
        }
        titleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(titleView, titleParam);

        // A resId of 0 gives a layout with only the title bar.
        if (resId != 0) {
            View view = layoutInflater.inflate(resId, null);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // This rule names a sibling view, so it relies on the inflated title bar's root having
            // the id lyTitleBar.
            param.addRule(RelativeLayout.BELOW, R.id.lyTitleBar);
            addView(view, param);
        }
        // These lookups search the whole view tree, so they must run after both views are added.
        leftButton = (Button) findViewById(R.id.titleBack);
        rightButton = (Button) findViewById(R.id.titleSave);
        tvInfo = (TextView) findViewById(R.id.titleText);
    }

    /**
     * 隐藏 头部
     */
    public void hideTitleView() {
        titleView.setVisibility(View.GONE);
    }

    /**
     * 设置标题栏按钮类型 和 标题信息
     * 
     * @param leftBtnType
     *            左边按钮类型
     * @param titleinfo
     *            标题 信息
     * @param rightBtnInfo
     *            设置标题右边按钮类型
     */
    public void setButtonTypeAndInfo(String leftBtnType, String titleinfo,
            String rightBtnInfo) {
        Resources resources = getResources();
        if (TextUtils.isEmpty(leftBtnType)) {
            // INVISIBLE keeps the button's space in the bar. Nothing in this method sets a button
            // back to VISIBLE, so a button hidden by an earlier call stays hidden.
            leftButton.setVisibility(View.INVISIBLE);
        } else {
            // Case-insensitive match against the localized main_back string. On a match the button
            // keeps its current text and only gets the back image.
            if (leftBtnType.equalsIgnoreCase(resources
                    .getString(R.string.main_back))) {
                leftButton.setBackgroundDrawable(resources
                        .getDrawable(R.drawable.title_button_back));
            } else {
                leftButton.setBackgroundDrawable(resources
                        .getDrawable(R.drawable.title_button));
                leftButton.setText(leftBtnType);
            }

        }

        if (TextUtils.isEmpty(rightBtnInfo)) {
            rightButton.setVisibility(View.INVISIBLE);
        } else {
            // Same rule as the left button, matched against main_reload, which gets the reload
            // image.
            if (rightBtnInfo.equalsIgnoreCase(resources
                    .getString(R.string.main_reload))) {

                rightButton.setBackgroundDrawable(resources
                        .getDrawable(R.drawable.title_reload));
            } else {
                rightButton.setBackgroundDrawable(resources
                        .getDrawable(R.drawable.title_button));
                rightButton.setText(rightBtnInfo);
            }

        }

        // An empty or null title leaves the current one unchanged.
        if (!TextUtils.isEmpty(titleinfo)) {
            setTitle(titleinfo);
        }

    }

    /**
     * 设置标题
     * 
     * @param title
     *            标题
     */
    public void setTitle(String title) {
        tvInfo.setText(title);
    }

}
