/*
 * Inflates the room broadcast layout, made of a name, a speaker icon and the content, and stores
 * the screen width when the view is created. As an animation listener it hides itself once any
 * animation it is registered on ends, so a broadcast that slides or fades out also leaves the
 * layout. Only the XML-inflation constructor exists, so the view is built from layouts.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.util.ScreenUtil;

/**
 * 房间广播View
 */
public class RoomBroadcastView extends LinearLayout implements Animation.AnimationListener
{

    private Context context;

    private TextView nameView; // 名字
    private ImageView broadcastIcon;// icon喇叭
    private TextView contentView;// 内容
    private View contentLayout;// 内容布局
    private int screenWidth;

    public RoomBroadcastView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initView(context);
    }

    /**
     * 初始化广播view
     */
    private void initView(Context context)
    {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_room_broadcast, this);
        this.nameView = (TextView) findViewById(R.id.tv_name);
        this.broadcastIcon = (ImageView) findViewById(R.id.iv_broadcast);
        this.contentView = (TextView) findViewById(R.id.tv_content);
        this.contentLayout = findViewById(R.id.ll_content);
        this.screenWidth = ScreenUtil.getScreenWidth(context);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // GONE rather than INVISIBLE, so the finished broadcast no longer takes up space in its
        // parent.
        this.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }



}
