/*
 * Shows a bottom sheet with camera, gallery and cancel buttons, all reporting to a click listener
 * supplied by the caller. Besides dismissing on a lift above the panel, it leaves acting on the
 * choice to that listener.
 */
package com.mileno.life.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mileno.life.R;

/**
 * @类名 : SelectPhotoPopup
 * @功能描述 : 选择图片
 */
public class SelectPhotoPopup extends PopupWindow {
    private View contentView;
    private TextView cameraButton;
    private TextView photoButton;
    private TextView cancelButton;
    private Context context;

    /**
     * The context is used only for inflation and is not stored, so the context field stays null.
     */
    public SelectPhotoPopup(Context context, View.OnClickListener listener) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_select_photo, null);
        cameraButton = (TextView) contentView.findViewById(R.id.btn_camera);
        photoButton = (TextView) contentView.findViewById(R.id.btn_photo);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_cancel);

        // The popup does not dismiss itself on these clicks; the caller's listener has to do it.
        cancelButton.setOnClickListener(listener);
        cameraButton.setOnClickListener(listener);
        photoButton.setOnClickListener(listener);

        this.setOutsideTouchable(true);
        // Dismisses when a finger is lifted above the top of pop_layout and consumes all touches.
        this.contentView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                int top =contentView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<top){
                        dismiss();
                    }
                }
                return true;
            }
        });
        this.setContentView(contentView);
        // Sized to its content and full width, so it sits as a strip when shown at the bottom of
        // the screen.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.popwin_anim_style);
    }

}
