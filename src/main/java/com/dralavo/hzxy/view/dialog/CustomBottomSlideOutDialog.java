/*
 * A Dialog that shows a supplied content view pinned to the bottom of the screen at full width,
 * over a transparent background, with the dialogBottomAnimation window animation. The constructor
 * only stores the flags and the view. onCreate applies them, and setDialogBottomStyle sizes the
 * window to full height or to its content.
 */
package com.dralavo.hzxy.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.dralavo.hzxy.R;

/**
 * 自定义底部弹出对话框
 *
 */
public class CustomBottomSlideOutDialog extends Dialog {
    // 是否可以取消对话框
    private boolean cancelable = false;
    private View view = null;
    // 是否可以通过点击对话框周边取消对话框
    private boolean isCanceled = false;
    private boolean isFullParent = false;

    public CustomBottomSlideOutDialog(FragmentActivity context, View content,
                                      boolean cancelable, boolean canceled, boolean fullParent) {
        super(context);
        this.cancelable = cancelable;
        this.isCanceled = canceled;
        this.isFullParent = fullParent;
        view = content;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(isCanceled);
        setCancelable(cancelable);
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // With a null view the dialog is shown with no content set.
        if (view != null)
            setContentView(view);

        setDialogBottomStyle(this, isFullParent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置对话框动画（实现底部弹出动画）
     *
     * @param pd
     * @param isFullParent
     */
    private void setDialogBottomStyle(CustomBottomSlideOutDialog pd,
                                      boolean isFullParent) {
        Window dialogWindow = pd.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // fullParent true fills the screen; false keeps full width but wraps the content's height,
        // so the sheet rises only as far as needed.
        if (isFullParent) {
            dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        } else {
            dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.dialogBottomAnimation);

    }
}
