/*
 * Builds a non-cancelable AlertDialog through a fluent Builder. The setters record the title, the
 * content, and the text and View listener for each button. show then creates and displays the
 * dialog, adapting each DialogInterface click to the View listener that was recorded.
 */
package com.garneria.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 提示框：标题、内容、左右两个按钮（文字为null时不显示该按钮），不可取消
 */
public class AlertView {

    /**
     * Each show call builds a new dialog from the current fields, so one Builder can show several
     * dialogs.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String content;
        private String leftText;
        private String rightText;
        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeftOnclickListener(String text, View.OnClickListener listener) {
            this.leftText = text;
            this.leftListener = listener;
            return this;
        }

        public Builder setRightOnclickListener(String text, View.OnClickListener listener) {
            this.rightText = text;
            this.rightListener = listener;
            return this;
        }

        public AlertDialog show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setCancelable(false);
            // Left maps to the negative button and right to the positive one. A null text leaves
            // that button out, while a null listener still shows the button, which then only
            // dismisses the dialog.
            if (leftText != null) {
                builder.setNegativeButton(leftText, click(leftListener));
            }
            if (rightText != null) {
                builder.setPositiveButton(rightText, click(rightListener));
            }
            return builder.show();
        }

        /**
         * Looks up the clicked Button by its which value (BUTTON_NEGATIVE or BUTTON_POSITIVE) and
         * passes it as the View. With a null listener the click does nothing beyond the dialog's
         * default dismiss.
         */
        private DialogInterface.OnClickListener click(final View.OnClickListener listener) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                }
            };
        }
    }
}
