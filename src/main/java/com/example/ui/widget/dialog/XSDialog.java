/*
 * Builds a centered dialog from one fixed layout. Builder collects texts, string resources, logo
 * options and listeners; create() inflates the layout, fills or hides each view, wires the buttons
 * and close icon, sets the content view and returns the dialog. After create(), the XSDialog text
 * setters can still change the message, description and bottom text: they look views up by id and
 * force them visible. onCreate moves the window up from the exact center.
 */
package com.example.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.ViewCompat;

import com.example.ui.R;
import com.example.ui.utils.DisplayUtil;

public class XSDialog extends Dialog {

    /**
     * Both constructors are package-private, so outside the package instances come only from
     * Builder.create(), which uses the themed constructor with R.style.Dialog.
     */
    XSDialog(@NonNull Context context) {
        super(context);
    }

    XSDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected XSDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 根据id设置里面的text，将其可见度设置为visible
     */
    private void setTextStr(@IdRes int id, String s) {
        // If the id is not found, or is not a TextView, nothing happens: instanceof is false for
        // null. So this is a no-op before create() has set the content view.
        View view = findViewById(id);
        if (view instanceof TextView) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            ((TextView) view).setText(s);
        }
    }

    /**
     * Same as the String overload, but passes a CharSequence, so any spans in the SpannableString
     * stay on the text.
     */
    private void setTextStr(@IdRes int id, SpannableString s) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            ((TextView) view).setText(s);
        }
    }


    /**
     * 当创建Dialog时调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getWindow() can return null, in which case the dialog keeps its default placement.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attr = window.getAttributes();
            // With CENTER gravity, y offsets the window from the center; -44dp converted to pixels
            // moves it above center.
            attr.y = DisplayUtil.dip2px(getContext(), -44);
            window.setAttributes(attr);
        }
    }

    /**
     * 设置弹窗底部的提示内容
     */
    public void setTextBottomTitle(String s) {
        // Makes the bottom text visible even if create() hid it because setBottomTitleShow was
        // false.
        setTextStr(R.id.id_dialog_bottom_message, s);
    }

    /**
     * 设置弹窗的附加内容
     */
    public void setTextDesc(String s) {
        // Forces the description visible, so it also works when create() hid an empty description.
        setTextStr(R.id.id_dialog_txt_desc, s);
    }

    /**
     * 设置弹窗的提示内容
     */
    public void setTextTitle(SpannableString spannableString) {
        // Replaces whatever title create() chose, keeping the spans.
        setTextStr(R.id.id_dialog_txt_message, spannableString);
    }

    /**
     * 设置弹窗的提示内容
     */
    public void setTextTitle(String s) {
        setTextStr(R.id.id_dialog_txt_message, s);
    }


    /**
     * Builder类用于创建一个自定义样式的消息框
     */
    public static class Builder {
        /**
         * Title sources are applied in create() in the order msgTitle, msgRes, spannableTitle;
         * each later one that is set overwrites the earlier ones.
         */
        private Context context;
        private String msgTitle; //设置弹窗的提示内容
        private String positiveButtonText;  //确认按钮内容
        /**
         * Description sources are applied in the order msgDesc, descRes, msgDescHtml; the last one
         * that is set wins.
         */
        private String msgDesc;     //设置弹窗的附加内容
        private String msgDescHtml;     //设置弹窗的附加内容
        private String bottomTitle; //底部提示内容
        private SpannableString spannableTitle; //弹窗的提示内容
        private String negativeButtonText;    //取消按钮内容
        /**
         * Resource ids here use 0 to mean "not set"; create() tests each against 0.
         */
        private int msgRes;     //设置弹窗的提示内容
        private int negativeResText;  //设置取消按钮的Res
        private int positiveResText;  //设置确定按钮的Res
        private int descRes; //设置弹窗的附加内容
        private boolean bottomTitleShow = false; //底部提示是否显示
        private boolean cancelable;
        /**
         * Hides the logo background view, clears the logo's own background and replaces the layout
         * padding.
         */
        private boolean noLogoBg = false; // 隐藏弹窗图标的背景
        /**
         * Set through setHasLogo, where true hides the logo frame.
         */
        private boolean noLogo = false; // 隐藏弹窗的图标
        @DrawableRes
        private int mLogo = R.drawable.ic_bg_tips_failed;
        private OnDismissListener onDismissListener;
        private OnClickListener positiveButtonClickListener;//确认按钮点击事件
        private OnClickListener negativeButtonClickListener;  //取消按钮点击事件

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Each call inflates a fresh layout and makes a new dialog, so one Builder can produce
         * several independent dialogs.
         */
        public XSDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.dialog_new_common, null);

            final XSDialog dialog = new XSDialog(context, R.style.Dialog);
            // cancelable is false unless setCancelable(true) was called.
            dialog.setCancelable(cancelable);
            boolean isMsgTitleEmpty = TextUtils.isEmpty(msgTitle);
            boolean isMsgResOpen = msgRes != 0;
            // 提示内容
            TextView txt = layout.findViewById(R.id.id_dialog_txt_message);
            // The title is hidden only when both the string and the resource are unset. A
            // SpannableString alone still shows, because the block below forces it visible.
            txt.setVisibility((isMsgTitleEmpty && !isMsgResOpen) ? View.GONE : View.VISIBLE);
            if (!isMsgTitleEmpty) {
                txt.setText(msgTitle);
            }
            if (isMsgResOpen) {
                // 支持res
                txt.setText(msgRes);
            }
            if (spannableTitle != null) {
                // 支持SpannableString
                txt.setVisibility(View.VISIBLE);
                txt.setText(spannableTitle);
            }

            //附加内容
            boolean isMsgDescEmpty = TextUtils.isEmpty(msgDesc);
            TextView txtDesc = layout.findViewById(R.id.id_dialog_txt_desc);
            boolean isMsgDescResOpen = descRes != 0;
            // Visible if any of the three description sources is set; for example, only
            // setMsgDescHtml makes it visible and filled from HTML.
            txtDesc.setVisibility((isMsgDescEmpty && !isMsgDescResOpen && TextUtils.isEmpty(msgDescHtml)) ? View.GONE : View.VISIBLE);
            if (!isMsgDescEmpty) {
                txtDesc.setText(msgDesc);
            }
            if (isMsgDescResOpen) {
                txtDesc.setText(descRes);
            }
            if (!TextUtils.isEmpty(msgDescHtml)) {
                // 支持desc的html
                txtDesc.setText(Html.fromHtml(msgDescHtml));
            }

            // Only the string fields are checked. Title "Saved" with no desc string gives sp_17. A
            // title from setMsgRes only, or a desc from descRes or HTML only, gives sp_16.
            if (!isMsgTitleEmpty && isMsgDescEmpty) {
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_17));
            } else {
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_16));
            }


            //取消按钮与事件

            TextView ivCancel = layout.findViewById(R.id.id_dialog_input_cancel);
            TextView ivOk = layout.findViewById(R.id.id_dialog_input_ok);
            // A button is shown only when it has both text (string or resource) and a listener. A
            // text resource without a listener leaves the button hidden.
            boolean isPositive = (!TextUtils.isEmpty(positiveButtonText) || positiveResText != 0) &&
                    positiveButtonClickListener != null;
            if (isPositive) {
                // A nonzero resource id wins over the string text.
                if (positiveResText != 0) {
                    ivOk.setText(positiveResText);
                } else {
                    ivOk.setText(positiveButtonText);
                }
                ivOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click only forwards to the listener; nothing here dismisses the
                        // dialog, so the listener must do it if needed.
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            // Same rule as the positive button: text plus listener, or the button stays gone.
            boolean isNegative = (!TextUtils.isEmpty(negativeButtonText) || negativeResText != 0) &&
                    negativeButtonClickListener != null;
            if (isNegative) {
                if (negativeResText != 0) {
                    ivCancel.setText(negativeResText);
                } else {
                    ivCancel.setText(negativeButtonText);
                }
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }


            //底部提示字样
            TextView txtBottom = layout.findViewById(R.id.id_dialog_bottom_message);
            // bottomTitle is shown only when the flag is true; setting the text alone keeps it
            // hidden.
            txtBottom.setVisibility(bottomTitleShow ? View.VISIBLE : View.GONE);
            if (bottomTitleShow) {
                txtBottom.setText(bottomTitle);
            }

            // 可以选择去掉logo和logo的背景
            ImageView logo = layout.findViewById(R.id.id_dialog_logo);
            // The logo image is always set, even when noLogo later hides its frame.
            logo.setImageResource(mLogo);
            if (noLogoBg) {
                layout.findViewById(R.id.id_dialog_icon_bg).setVisibility(View.GONE);
                ViewCompat.setBackground(logo, null);
                // Replaces all padding on the root layout with 20dp at start and end and 0 at top
                // and bottom.
                ViewCompat.setPaddingRelative(layout, DisplayUtil.dip2px(layout.getContext(), 20), 0,
                        DisplayUtil.dip2px(layout.getContext(), 20), 0);
            }

            int cancelViewState = isNegative ? View.VISIBLE : View.GONE;
            int ssureViewState = isPositive ? View.VISIBLE : View.GONE;
            // Only the positive-only case hides the spacer. A lone cancel button keeps the spacer
            // beside it.
            if (isPositive && !isNegative) {
                // 只有一个按钮的时候隐藏中间的空白
                layout.findViewById(R.id.id_empty_space).setVisibility(View.GONE);
            }
            layout.findViewById(R.id.id_dialog_logo_fl).setVisibility(noLogo ? View.GONE : View.VISIBLE);

            ivCancel.setVisibility(cancelViewState);
            ivOk.setVisibility(ssureViewState);

            // Content is set before the dialog is returned, so the XSDialog text setters can find
            // these views after create().
            dialog.setContentView(layout);
            ImageView closeIv = layout.findViewById(R.id.closeIv);
            // The close icon appears only when a dismiss listener was given.
            boolean isClose = onDismissListener != null;
            closeIv.setVisibility(isClose ? View.VISIBLE : View.GONE);

            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the listener with the dialog instead of calling dismiss(). The
                    // listener is not registered through Dialog.setOnDismissListener, so it runs
                    // only from this icon.
                    onDismissListener.onDismiss(dialog);
                }
            });

            return dialog;
        }

        /**
         * 设置底部的文字内容
         */
        public Builder setBottomTitle(String bottomTitle) {
            // Has no visible effect unless setBottomTitleShow(true) is also called.
            this.bottomTitle = bottomTitle;
            return this;
        }

        public Builder setBottomTitleShow(boolean bottomTitleShow) {
            this.bottomTitleShow = bottomTitleShow;
            return this;
        }

        public Builder setCancelable(boolean flag) {
            this.cancelable = flag;
            return this;
        }

        public Builder setDescRes(@StringRes int descRes) {
            this.descRes = descRes;
            return this;
        }

        /**
         * Despite the name, passing true hides the logo frame and false shows it.
         */
        public Builder setHasLogo(boolean noLogo) {
            this.noLogo = noLogo;
            return this;
        }

        /**
         * Replaces the default failure-tips drawable; the value must be a drawable resource id.
         */
        public Builder setLogo(int logo) {
            this.mLogo = logo;
            return this;
        }

        public Builder setMsgDesc(String msgDesc) {
            this.msgDesc = msgDesc;
            return this;
        }

        /**
         * The text is parsed with Html.fromHtml and overrides msgDesc and descRes when non-empty.
         */
        public Builder setMsgDescHtml(String msgDesc) {
            this.msgDescHtml = msgDesc;
            return this;
        }

        /**
         * 设置弹窗显示的信息内容
         */
        public Builder setMsgRes(@StringRes int msgRes) {
            // When nonzero, this overrides a string set by setMsgTitle; passing 0 turns it off
            // again.
            this.msgRes = msgRes;
            return this;
        }

        /**
         * 设置弹窗显示的信息内容
         */
        public Builder setMsgTitle(String msgTitle) {
            this.msgTitle = msgTitle;
            return this;
        }

        /**
         * 设置取消按钮的相关
         *
         * @param negativeButtonText          按钮文字
         * @param negativeButtonClickListener 按钮监听事件
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener negativeButtonClickListener) {
            // A resource id from setNegativeButtonText takes priority over this string.
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = negativeButtonClickListener;
            return this;
        }

        /**
         * 设置取消按钮的点击事件
         */
        public Builder setNegativeButtonClickListener(OnClickListener listener) {
            // Without text from setNegativeButton or setNegativeButtonText, the button stays
            // hidden.
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 设置取消按钮的文字
         *
         * @param id Res的字段
         */
        public Builder setNegativeButtonText(@StringRes int id) {
            // A nonzero id is used instead of any string text.
            this.negativeResText = id;
            return this;
        }

        public Builder setNoLogoBg(boolean noLogoBg) {
            this.noLogoBg = noLogoBg;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            // Also controls whether the close icon is shown at all.
            this.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * 设置确认按钮的相关  positiveButtonText  按钮文字
         * OnClickListener 点击事件
         * 设置确认按钮的点击事件
         *
         * @param positiveButtonText          按钮文字
         * @param positiveButtonClickListener 点击事件
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener positiveButtonClickListener) {
            // A resource id from setPositiveButtonText takes priority over this string.
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = positiveButtonClickListener;
            return this;
        }

        /**
         * 设置确认按钮的点击事件
         */
        public Builder setPositiveButtonClickListener(OnClickListener listener) {
            // Without text from setPositiveButton or setPositiveButtonText, the button stays
            // hidden.
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 设置确定按钮的文字
         *
         * @param id Res的字段
         */
        public Builder setPositiveButtonText(@StringRes int id) {
            // A nonzero id is used instead of any string text.
            this.positiveResText = id;
            return this;
        }

        public Builder setMsgTitle(SpannableString spannableTitle) {
            // When non-null, this is applied last in create(), so it overrides both msgTitle and
            // msgRes.
            this.spannableTitle = spannableTitle;
            return this;
        }

    }

}
