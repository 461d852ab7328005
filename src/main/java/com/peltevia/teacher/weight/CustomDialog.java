/*
 * Builds the app's alert dialog. The Builder stores title, message, an image resource, button
 * texts and listeners. Create() inflates dialog_custom, fills its views and binds both buttons.
 * Create can be called again to build another dialog from the same settings.
 */
package com.peltevia.teacher.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltevia.teacher.R;

/**
 * 带标题图标、标题、内容和两个按钮的提示框
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * 0 means no image, since 0 is never a valid resource id; Create then hides the image
         * view.
         */
        private int titleImage;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitleImage(int titleImage) {
            this.titleImage = titleImage;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog Create() {
            CustomDialog dialog = new CustomDialog(context);
            // Window features must be requested before setContentView, which is why this comes
            // first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated without a root; the dialog window becomes its parent in setContentView.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            ImageView titleImg = view.findViewById(R.id.dialog_title_img);
            if (titleImage != 0) {
                titleImg.setImageResource(titleImage);
            } else {
                titleImg.setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(R.id.dialog_title_tv)).setText(title);
            ((TextView) view.findViewById(R.id.dialog_message_tv)).setText(message);
            // Passing BUTTON_POSITIVE or BUTTON_NEGATIVE as which lets one listener serve both
            // buttons.
            bindButton(dialog, (Button) view.findViewById(R.id.dialog_positive_btn), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) view.findViewById(R.id.dialog_negative_btn), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(view);
            return dialog;
        }

        /**
         * 没有文字的按钮不显示；没有监听的按钮只关闭对话框
         */
        private static void bindButton(final CustomDialog dialog, Button button, String text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            // Only null hides the button; an empty string still shows a blank one.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is given, the dialog stays open unless the listener
                    // dismisses it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
