/*
 * Turns the first 11-digit run in a text into a tappable, colored, underlined link that opens a
 * CallPhoneDialog for that number. setTelUrl stores the context in a static field, builds the span
 * and enables LinkMovementMethod so taps reach it. The click handler later calls dialogCreateCall,
 * which reads that stored context to build a new dialog or reuse the cached one.
 */
package com.mileno.life.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mileno.life.custom.CallPhoneDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改字体颜色
 */

public class SpannableStringUtil {

    /**
     * Shared static state that holds the last context passed in; it is read at click time, so a
     * click uses whichever context was set most recently.
     */
    private static Context mContext;

    /** 将字符串中的电话号码转为可点击的 SpannableString */
    private static SpannableString zhuanHuanTelUrl(Context context, String msg) {
        mContext = context;
        SpannableString spannableString = new SpannableString(msg);
        // Only the first match gets a span, so in "a 12345678901 b 10987654321" only the first
        // number is linked.
        final List list = getNumbers(msg);
        if (list.size() > 0) {
            // The span runs from the first occurrence of the matched digits to 11 characters
            // later, covering exactly those digits; for "Tel:12345678901" that is 4 to 15.
            spannableString.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint textPaint) {
                            super.updateDrawState(textPaint);
                            textPaint.setColor(Color.parseColor("#02bef7"));  //设置文字颜色
                            textPaint.setUnderlineText(true);
                        }

                        @Override
                        public void onClick(View widget) {
                            dialogCreateCall((String) list.get(0)).show();
                        }
                    },
                    msg.indexOf((String) list.get(0)),
                    msg.indexOf((String) list.get(0)) + 11,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /** TextView 设置 SpannableString */
    public static void setTelUrl(Context context, TextView textView, String str) {
        mContext = context;
        zhuanHuanTelUrl(context, str);
        // Highlight color 0 is transparent, which removes the background shown on tap.
        textView.setHighlightColor(0);//去掉点击后背景效果
        textView.setText(zhuanHuanTelUrl(context, str));
        // Without LinkMovementMethod the ClickableSpan would never receive clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /** 获取字符串中的电话号码 */
    private static List<String> getNumbers(String content) {
        // Collects non-overlapping runs of 11 digits. A 12-digit run yields its first 11 digits,
        // and text with no 11-digit run yields an empty list, leaving the text plain.
        List<String> result = new ArrayList<>();
        Pattern p = Pattern.compile("(\\d{11})");
        Matcher m = p.matcher(content);
        while (m.find()) {
            result.add(m.group(1).toString());
        }
        return result;
    }


    /**
     * 进行打电话 操作
     *
     */
    private static CallPhoneDialog callPhoneDialog;

    /** Context the cached dialog was built with. */
    private static Context mDialogContext;

    /**
     * Builds the dialog from mContext, so it needs a context already set through setTelUrl.
     */
    public static CallPhoneDialog dialogCreateCall(String phone) {
        // One dialog is reused across calls while the context stays the same. Later calls only
        // change the phone; a new context gets a new dialog.
        if (callPhoneDialog == null || mDialogContext != mContext) {
            callPhoneDialog = new CallPhoneDialog(mContext, phone);
            mDialogContext = mContext;
        } else {
            callPhoneDialog.setPhone(phone);
        }
        return callPhoneDialog;
    }

}
