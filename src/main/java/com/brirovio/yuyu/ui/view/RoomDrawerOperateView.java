/*
 * Drives a room drawer's management menu, which has a first level with mute and kick buttons and a
 * second level listing mute durations. setState reads a bit mask: bit 1 shows the view and its
 * manager menu, and bit 4 also opens the duration list, with an arrow pointing at the mute button.
 * Clicks go to an OnOperationListener; when onForbidSpeak returns true, the view calls
 * setState(5), that is 1 plus 4, to open the second level.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirovio.yuyu.R;

public class RoomDrawerOperateView extends RelativeLayout implements View.OnClickListener {
    private View menuContainer;
    private View managerMenu;
    private TextView forbidSpeakView;// 禁言按钮
    private TextView kickOutView;// 踢出房间按钮
    private ArrowLineView arrowLine;
    private View secondLevelView;// 对第二级进行整体显隐
    private View gagTimeMenu;
    private View oneMinView;
    private View fiveMinView;
    private View thirtyMinView;
    private OnOperationListener listener;
    /**
     * Reused on each setState to hold this view's on-screen bounds, so no new Rect is made for it
     * on each call.
     */
    private Rect tmpRect = new Rect();
    private int state;

    public RoomDrawerOperateView(Context context) {
        super(context);
        initView(context);
    }

    public RoomDrawerOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_room_drawer_operate, this);
        menuContainer = findViewById(R.id.rl_menu_container);
        managerMenu = findViewById(R.id.ll_manager_menu);
        forbidSpeakView = (TextView) findViewById(R.id.tv_forbid_speek);
        kickOutView = (TextView) findViewById(R.id.tv_kick_out);
        arrowLine = (ArrowLineView) findViewById(R.id.arrow_line_view);
        secondLevelView = findViewById(R.id.rl_second_level);
        gagTimeMenu = findViewById(R.id.ll_gag_time_menu);
        oneMinView = findViewById(R.id.btn_one_min);
        fiveMinView = findViewById(R.id.btn_five_min);
        thirtyMinView = findViewById(R.id.btn_thirty_min);

        forbidSpeakView.setOnClickListener(this);
        kickOutView.setOnClickListener(this);
        oneMinView.setOnClickListener(this);
        fiveMinView.setOnClickListener(this);
        thirtyMinView.setOnClickListener(this);
        kickOutView.setOnClickListener(this);
    }

    /**
     * 按状态位显示对应菜单
     * 
     * @param state :1 禁言管理
     *            4 禁言时间列表
     * */
    public void setState(int state) {
        this.state = state;
        // The bounds must be taken first, because the arrow position below is relative to this
        // view's left edge.
        getGlobalVisibleRect(tmpRect);
        if ((state & 1) != 0) {
            this.setVisibility(View.VISIBLE);
            managerMenu.setVisibility(View.VISIBLE);
            if ((state & 4) != 0) {
                secondLevelView.setVisibility(View.VISIBLE);
                gagTimeMenu.setVisibility(View.VISIBLE);
                Rect tvRect = new Rect();
                this.forbidSpeakView.getGlobalVisibleRect(tvRect);
                // Centre of the mute button measured from this view's left, e.g. button left 100,
                // width 80, view left 20 gives 100 + 40 - 20 = 120.
                arrowLine.setArrowPos(tvRect.left + tvRect.width() / 2-tmpRect.left);
            } else {
                gagTimeMenu.setVisibility(View.GONE);
            }
            // Only exactly 1 hides the second level; a value such as 3 hides the duration list but
            // leaves the second-level container as it was.
            if (state == 1) {
                secondLevelView.setVisibility(View.GONE);
            }
            requestLayout();
        } else {
            this.setVisibility(View.GONE);
        }
    }

    public void setGagManagertext(String text) {
        forbidSpeakView.setText(text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_forbid_speek:
            // The second level opens only when a listener exists and agrees by returning true.
            if (listener != null && listener.onForbidSpeak()) {
                setState(5);
            }
            break;
        case R.id.tv_kick_out:
            if (listener != null) {
                listener.onKickOut(view);
            }
            break;
        case R.id.btn_one_min:
            if (listener != null) {
                listener.onOneMin(view);
            }
            break;
        case R.id.btn_five_min:
            if (listener != null) {
                listener.onFiveMin(view);
            }
            break;
        case R.id.btn_thirty_min:
            if (listener != null) {
                listener.onThirtyMin(view);
            }
            break;
        }
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the menu buttons; the duration callbacks get the clicked view.
     */
    public interface OnOperationListener {
        // 禁言 true显示第二级菜单
        public boolean onForbidSpeak();

        public void onKickOut(View v);

        public void onOneMin(View v);

        public void onFiveMin(View v);

        public void onThirtyMin(View v);
    }

}
