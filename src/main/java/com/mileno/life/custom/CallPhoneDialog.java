/*
 * Confirm dialog whose call button opens the system dialer with the stored number; setPhone
 * updates both message and number.
 */
package com.mileno.life.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话确认框: 确认后打开拨号界面
 */
public class CallPhoneDialog {

    private final AlertDialog dialog;
    private String phone;

    public CallPhoneDialog(final Context context, String phone) {
        dialog = new AlertDialog.Builder(context)
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Reads the phone field at click time, so a later setPhone changes the
                        // dialed number; ACTION_DIAL only fills the dialer and places no call.
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + CallPhoneDialog.this.phone)));
                    }
                })
                .create();
        // Must run after create(), since setPhone writes into the dialog.
        setPhone(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
        dialog.setMessage("拨打电话 " + phone);
    }

    public void show() {
        dialog.show();
    }
}
