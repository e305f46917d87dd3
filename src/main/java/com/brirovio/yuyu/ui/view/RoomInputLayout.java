/*
 * Chat input bar that starts with the media input panel shown and the text input panel hidden. Its
 * switch button flips `inputMode` between 0 and 1, changes its own icon to match and reports the
 * new mode to the registered switch listener.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.brirovio.yuyu.R;

public class RoomInputLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private View currentPanel;
    private RelativeLayout inputLayout;
    private RelativeLayout mediaInputLayout;
    private ImageButton switchButton;
    private ExpressionSwitchListener switchListener;
    private SelectableLayout selectableLayout;
    private FunctionalEditText inputEditText;
    /**
     * 0 shows the expression icon; any other value shows the keyboard icon.
     */
    private int inputMode = 0;

    public RoomInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(getLayout(), this);
        inputLayout = (RelativeLayout) findViewById(R.id.rl_input);
        mediaInputLayout = (RelativeLayout) findViewById(R.id.rl_media_input);
        selectableLayout = (SelectableLayout) findViewById(R.id.ll_selectable);
        inputEditText = (FunctionalEditText) findViewById(R.id.chat_input_edittextview);
        switchButton = (ImageButton) findViewById(R.id.iv_switch);
        switchButton.setOnClickListener(this);

        inputLayout.setVisibility(GONE);
        mediaInputLayout.setVisibility(VISIBLE);

        currentPanel = mediaInputLayout;
    }
    /**
     * Subclasses can inflate a different layout, but it must contain every id looked up in
     * `initView`; it is called from the constructor.
     */
    protected int getLayout(){
        return R.layout.layout_room_input;
    }

    /**
     * Changes only the switch icon; it neither swaps panels nor notifies the listener.
     */
    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
        if (inputMode == 0) {
            switchButton.setImageResource(R.drawable.icon_input_expression);
        } else {
            switchButton.setImageResource(R.drawable.icon_input_keyboard);
        }
    }

    /**
     * Only the switch button is wired here; any nonzero mode flips to 0, 0 flips to 1, and the
     * listener gets the new value.
     */
    @Override
    public void onClick(View v) {
        if (inputMode == 0) {
            inputMode = 1;
        } else {
            inputMode = 0;
        }
        setInputMode(inputMode);
        if (switchListener != null) {
            switchListener.onSwitch(inputMode);
        }
    }

    public FunctionalEditText getEtInput(){
        return inputEditText;
    }

    /**
     * Passes straight through to the selectable layout.
     */
    public void setOnSelectedListener(SelectableLayout.OnSelectedListener selectedListener) {
        selectableLayout.setOnSelectedListener(selectedListener);
    }

    public void setOnTextExpressionSwitchListener(ExpressionSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public interface ExpressionSwitchListener {
        void onSwitch(int state);
    }

}
