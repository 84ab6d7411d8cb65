/*
 * A compound view that inflates the passcode layout and wires its controls to click listeners.
 * Each of the ten digit images gets a DigitClickListener carrying its digit, the clear label gets
 * a ClearClickListener, and cancel and forgot go through the PasscodeActionListener. Entered
 * digits live in digits, and four indicator items show input by their selected state alongside
 * entryCount. clearInput empties digits at once but resets entryCount and the indicators only
 * after 400 ms.
 */
package com.cyvara.email.userinterface.lock;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvara.email.R;

import java.util.ArrayList;

import passcode.ClearClickListener;
import passcode.DigitClickListener;
import passcode.PasscodeDigit;

public class PasscodeView extends RelativeLayout {
    public interface PasscodeActionListener {
        void onCancel();
        void onForgot();
    }

    /** Receives cancel and forgot-password clicks. */
    public PasscodeActionListener listener;

    public ImageView[] numberViews;
    public View[] itemViews;

    public TextView cancelView;
    public TextView clearView;
    public TextView forgotView;

    /**
     * Ordered from digit 0 to 9, so the array index equals the digit value. The constructor relies
     * on this when it builds numberViews and passes i to each DigitClickListener.
     */
    public int[] numberIds = {R.id.img_passcode_view_number_0, R.id.img_passcode_view_number_1, R.id.img_passcode_view_number_2, R.id.img_passcode_view_number_3, R.id.img_passcode_view_number_4, R.id.img_passcode_view_number_5, R.id.img_passcode_view_number_6, R.id.img_passcode_view_number_7, R.id.img_passcode_view_number_8, R.id.img_passcode_view_number_9};
    public int[] itemIds = {R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4};

    public ArrayList<PasscodeDigit> pressedKeys = new ArrayList<>();

    public int entryCount;

    /**
     * Defaults to 0. Within this class it is only stored and returned.
     */
    public int maxLength = 0;

    public ArrayList<Integer> digits;

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        entryCount = 0;

        // Inflate layout
        LayoutInflater.from(getContext()).inflate(R.layout.layout_passcode_view, this);

        cancelView = (TextView) findViewById(R.id.tv_cancel);
        clearView = (TextView) findViewById(R.id.tv_clear);
        forgotView = (TextView) findViewById(R.id.btn_forgot_pass);

        numberViews = new ImageView[numberIds.length];
        for (int i = 0; i < numberIds.length; i++) {
            ImageView numberView = (ImageView) findViewById(numberIds[i]);
            numberViews[i] = numberView;
        }

        itemViews = new View[itemIds.length];
        for (int i = 0; i < itemIds.length; i++) {
            itemViews[i] = findViewById(itemIds[i]);
        }


        // The clear control starts hidden.
        clearView.setVisibility(View.INVISIBLE);

        digits = new ArrayList<Integer>();

        for (int i = 0; i < numberIds.length; i++) {
            findViewById(numberIds[i]).setOnClickListener(new DigitClickListener(this, i));
        }

        cancelView.setOnClickListener(new CancelClickListener(this));

        clearView.setOnClickListener(new ClearClickListener(this));

        forgotView.setOnClickListener(new ForgotClickListener(this));
    }

    /**
     * Clear digits.
     */
    public void clearInput() {
        digits.clear();
        // new Handler() binds to the calling thread's Looper, so clearInput must run on a thread
        // that has one, such as the UI thread. Until the 400 ms delay ends, digits is already
        // empty while entryCount and the selected indicators still show the old count.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                entryCount = 0;
                for (int i = 0; i < itemViews.length; i++) {
                    itemViews[i].setSelected(false);
                }
            }
        }, 400);

    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Sets the listener for cancel and forgot-password clicks.
     *
     * @param listener The listener.
     */
    public void setOnClickCancelListener(PasscodeActionListener listener) {
        this.listener = listener;
    }

}
