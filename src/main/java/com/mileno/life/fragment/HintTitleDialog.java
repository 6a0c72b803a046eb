/*
 * Two-button hint dialog. Builder collects the text, colors, sizes, padding and listeners, and
 * build copies them into a framework android.app.DialogFragment, which is shown through an
 * android.app.FragmentManager. onCreateDialog applies each setting to the inflated dialog_title
 * layout; a zero int or empty text means the layout default is kept or the view is hidden. Button
 * taps go through onClick to the matching ButtonClickListener, which receives this dialog. The
 * dialog is not dismissed here on a tap or on an outside touch.
 */
package com.mileno.life.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.utils.CommontUtils;

public class HintTitleDialog extends DialogFragment implements View.OnClickListener {
    private String title;
    private String content;
    private String button1Text;
    private String button2Text;
    /**
     * Button text size in sp; 0 keeps the layout's size.
     */
    private int textSize;
    /**
     * button1Color and button2Color are color resource ids, not ARGB values, and they apply only
     * when both are non-zero.
     */
    private int button1Color;
    private int button2Color;
    /**
     * Width of dialog_ll, passed through CommontUtils.dip2px; 0 keeps the layout's width.
     */
    private int width;
    private ButtonClickListener button1Listener;
    private ButtonClickListener button2Listener;
    /**
     * Drawable resource for rl_hint_background; 0 means the builder set none.
     */
    private int backgroundResId = 0;
    private boolean showBackground;
    private boolean boldTitle;
    /**
     * Dimension resource id used for both the top and bottom padding of button1; 0 skips it.
     */
    private int button1Padding;
    /**
     * Dimension resource id for the content's top padding; when it is set, the bottom padding
     * becomes value_20dp.
     */
    private int contentPadding;
    private int contentColor;

    /**
     * Settings live only in fields, not in an arguments bundle, so an instance made by this
     * constructor has every setting at its default.
     */
    public HintTitleDialog() {
    }

    /**
     * SuppressLint mutes the lint rule against non-default fragment constructors; every Builder
     * setting is copied into this dialog's fields.
     */
    @SuppressLint("ValidFragment")
    public HintTitleDialog(Builder dialogBuilder) {
        this.title = dialogBuilder.title;
        this.content = dialogBuilder.content;
        this.button1Text = dialogBuilder.button1Text;
        this.button2Text = dialogBuilder.button2Text;
        this.textSize = dialogBuilder.textSize;
        this.button1Color = dialogBuilder.button1Color;
        this.button2Color = dialogBuilder.button2Color;
        this.width = dialogBuilder.width;
        this.button1Listener = dialogBuilder.button1Listener;
        this.button2Listener = dialogBuilder.button2Listener;
        this.backgroundResId = dialogBuilder.backgroundResId;
        this.showBackground = dialogBuilder.showBackground;
        this.boldTitle = dialogBuilder.boldTitle;
        this.contentColor = dialogBuilder.contentColor;
        this.button1Padding = dialogBuilder.button1Padding;
        this.contentPadding = dialogBuilder.contentPadding;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        // Inflated with a null parent, so the root's XML layout params are dropped; setContentView
        // attaches the view below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_title, null);
        if (backgroundResId != 0) {
            view.findViewById(R.id.rl_hint_background).setBackgroundResource(backgroundResId);
        } else {
            // In this branch backgroundResId is 0, so enableShowBackground calls
            // setBackgroundResource(0), which removes the view's background.
            if (showBackground)
                view.findViewById(R.id.rl_hint_background).setBackgroundResource(backgroundResId);
        }
        LinearLayout dialog_ll = (LinearLayout) view.findViewById(R.id.dialog_ll);
        TextView title = (TextView) view.findViewById(R.id.hint_dialog_title);
        TextView content = (TextView) view.findViewById(R.id.hint_dialog_content);
        TextView button1 = (TextView) view.findViewById(R.id.hint_dialog_btn1);
        TextView button2 = (TextView) view.findViewById(R.id.hint_dialog_btn2);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        // A non-zero width replaces dialog_ll's params with centered RelativeLayout params of that
        // width and wrap-content height; the cast needs dialog_ll's parent to be a RelativeLayout.
        if (width != 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommontUtils.dip2px(getActivity(), width), RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            dialog_ll.setLayoutParams(layoutParams);
        }
        // A null or empty title hides the title view as GONE, so it takes no space.
        if (!TextUtils.isEmpty(this.title)) {
            title.setText(this.title);
        } else {
            title.setVisibility(View.GONE);
        }
        if (this.boldTitle) {
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // Content is set every time; null content shows as empty text.
        content.setText(this.content);
        // Each button is shown only when it has text, so a listener given with empty text can
        // never be reached.
        if (TextUtils.isEmpty(button1Text)) {
            button1.setVisibility(View.GONE);
        } else {
            button1.setText(this.button1Text);
        }
        if (TextUtils.isEmpty(button2Text)) {
            button2.setVisibility(View.GONE);
        } else {
            button2.setText(this.button2Text);
        }
        if (textSize != 0) {
            button1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            button2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        // Colors apply only as a pair: setButtonColors(R.color.x, 0) fails this check, and both
        // buttons keep their layout colors.
        if (button1Color != 0 && button2Color != 0) {
            button1.setTextColor(getResources().getColor(button1Color));
            button2.setTextColor(getResources().getColor(button2Color));
        }
        if (contentColor != 0) {
            content.setTextColor(getResources().getColor(contentColor));
        }
        if (button1Padding != 0) {
            // The same dimension is used for top and bottom, and left and right padding are forced
            // to 0.
            button1.setPadding(0, getResources().getDimensionPixelOffset(button1Padding), 0, getResources().getDimensionPixelOffset(button1Padding));
        }
        if (contentPadding != 0) {
            // The top comes from contentPadding, the bottom is always R.dimen.value_20dp, and left
            // and right are 0.
            content.setPadding(0, getResources().getDimensionPixelOffset(contentPadding), 0, getResources().getDimensionPixelOffset(R.dimen.value_20dp));
        }
        dialog.setContentView(view);
        /**点击Dialog外部不消失 */
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The window fills the screen with zero x and y offsets; how the box sits inside it is
        // left to the layout.
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // This replaces the TOP gravity set above, so the window uses CENTER.
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. A button without a listener does nothing, and the dialog stays
        // open unless the listener closes it.
        switch (view.getId()) {
            case R.id.hint_dialog_btn1:
                if (button1Listener != null) {
                    button1Listener.onButtonClick(this);
                }
                break;
            case R.id.hint_dialog_btn2:
                if (button2Listener != null) {
                    button2Listener.onButtonClick(this);
                }
                break;
        }
    }

    /**
     * Callback for either button; it receives the dialog whose button was tapped.
     */
    public interface ButtonClickListener {
        void onButtonClick(HintTitleDialog dialog);
    }

    /**
     * Chainable setters collect the settings. Each int overload resolves its string resource at
     * once through the context given to the constructor.
     */
    public static class Builder {
        /**
         * Used only by the int overloads to look up strings; build does not pass it to the dialog.
         */
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        private String title;
        private String content;
        private String button1Text;
        private String button2Text;
        /**
         * A zero in any int field means not set, and onCreateDialog leaves that aspect at the
         * layout default.
         */
        private int textSize = 0;
        private int button1Color = 0;
        private int button2Color = 0;
        private int width = 0;
        private ButtonClickListener button1Listener;
        private ButtonClickListener button2Listener;
        private int backgroundResId = 0;
        private boolean boldTitle = false;
        private boolean showBackground = false;
        private int button1Padding = 0;
        private int contentPadding = 0;
        private int contentColor = 0;


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resource-id overload: the string is looked up now, not when the dialog is shown.
         */
        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        /**
         * Matters only when no background resource is set; then the background view's background
         * is cleared with resource 0.
         */
        public Builder enableShowBackground() {
            this.showBackground = true;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContent(int content) {
            this.content = context.getString(content);
            return this;
        }

        /**
         * Text and listener are set together; null or empty text hides button1 even when a
         * listener is given.
         */
        public Builder setButton1(String button1Text, ButtonClickListener listener) {
            this.button1Text = button1Text;
            this.button1Listener = listener;
            return this;
        }

        public Builder setButton1(int button1Text, ButtonClickListener listener) {
            this.button1Text = context.getString(button1Text);
            this.button1Listener = listener;
            return this;
        }

        public Builder setButton2(String button2Text, ButtonClickListener listener) {
            this.button2Text = button2Text;
            this.button2Listener = listener;
            return this;
        }

        public Builder setButton2(int button2Text, ButtonClickListener listener) {
            this.button2Text = context.getString(button2Text);
            this.button2Listener = listener;
            return this;
        }

        public Builder setBoldTitle(boolean boldTitle) {
            this.boldTitle = boldTitle;
            return this;
        }

        /**
         * Drawable resource id; a non-zero value takes precedence over enableShowBackground.
         */
        public Builder setBackgroundRes(int backgroundResId) {
            this.backgroundResId = backgroundResId;
            return this;
        }

        /**
         * Size in sp, applied to both buttons alike.
         */
        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * Color resource ids; both must be non-zero, or neither is applied.
         */
        public Builder setButtonColors(int button1Color, int button2Color) {
            this.button1Color = button1Color;
            this.button2Color = button2Color;
            return this;
        }

        /**
         * Dimension resource id for button1's top and bottom padding only; button2 is unaffected.
         */
        public Builder setButtonPadding(int button1Padding) {
            this.button1Padding = button1Padding;
            return this;
        }

        /**
         * Width passed to CommontUtils.dip2px for dialog_ll; 0 keeps the layout width.
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Dimension resource id for the content's top padding; setting it also fixes the bottom at
         * value_20dp.
         */
        public Builder setContentPadding(int contentPadding) {
            this.contentPadding = contentPadding;
            return this;
        }

        /**
         * Color resource id for the content text; 0 keeps the layout color.
         */
        public Builder setContentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current settings, so one builder can
         * produce several dialogs.
         */
        public HintTitleDialog build() {
            return new HintTitleDialog(this);
        }
    }
}
