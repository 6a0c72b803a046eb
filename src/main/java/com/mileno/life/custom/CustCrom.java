/*
 * Provides a quantity stepper with a minus button, a plus button and a number text between them,
 * and the value cannot go below 1. Each click parses the displayed text, steps it by one, writes
 * it back and tells the registered listener the new count. setEditText sets the text directly
 * without calling the listener.
 */
package com.mileno.life.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mileno.life.R;

public class CustCrom extends LinearLayout {
    private TextView reduceButton;
    private TextView increaseButton;
    private TextView contentText;
    /**
     * Holds only the last value a button produced; the click handlers read the displayed text, not
     * this field, and setEditText does not update it.
     */
    private int count = 1;

    public interface OnCountChangeListener{
        void onCountChanged(int newCount);
    }

    /**
     * Stays null until setListener is called, and in that case values change without any callback.
     */
    private OnCountChangeListener listener;

    /**
     * Only the two-argument constructor inflates the layout; this constructor and the
     * three-argument one leave the child views null.
     */
    public CustCrom(Context context) {
        super(context);
    }

    public CustCrom(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent and added at the end through addView, so the root of
        // item_custcrom becomes the single child of this layout, and any layout_ attributes on
        // that root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_custcrom, null, false);
        reduceButton = view.findViewById(R.id.revserse);
        increaseButton = view.findViewById(R.id.add);
        contentText = view.findViewById(R.id.content);
        reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                // Parsing the displayed text means a value set through setEditText counts too;
                // non-numeric text throws NumberFormatException, which the catch below logs, and
                // the click then does nothing.
                int valStr = Integer.valueOf(contentText.getText().toString().trim());
                if(valStr > 1){
                    count = valStr - 1;
                    contentText.setText(count+"");
                    if(listener != null) {
                        listener.onCountChanged(count);
                    }
                }else  if(valStr == 1){
                    Toast.makeText(context,"最小为1",Toast.LENGTH_SHORT).show();
                }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int valStr = Integer.valueOf(contentText.getText().toString().trim());
                    // There is no upper limit; Integer.MAX_VALUE + 1 wraps to Integer.MIN_VALUE.
                    valStr = valStr +1;
                    count = valStr ;
                    contentText.setText(count+"");
                    if(listener != null) {
                        listener.onCountChanged(count);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        contentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addView(view);
    }

    public CustCrom(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public  void setEditText(int editText){
        // contentText is null when a constructor that does not inflate was used.
        if(contentText!=null){
         // Does not update count and does not call the listener.
         contentText.setText(editText+"");
        }
    }

    public void setListener(OnCountChangeListener listener) {
        this.listener = listener;
    }
}
