/*
 * Builds a room grid cell with an icon that can carry a red-dot count, a title and four border
 * lines. The constructor inflates the cell, then applies the RoomDetailsItems XML attributes that
 * choose which borders show and set the icon and title. Hidden borders use INVISIBLE, so they keep
 * their space and cells line up whatever borders they show.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirovio.yuyu.R;

/**
 * 房间内item
 */
public class RoomDetailsItems extends RelativeLayout
{

	private TextView titleView;

	private RedDotImageView icon;

	private View topLine;
	private View rightLine;
	private View leftLine;
	private View bottomLine;

	public RoomDetailsItems(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
		// Runs after initView because every attribute writes to a child found there.
		applyAttributes(context, attrs);

	}

	private RelativeLayout rootLayout;

	/**
	 * 控件添加属性
	 */
	private void applyAttributes(Context context, AttributeSet attrs)
	{
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoomDetailsItems);

		int attrCount = typedArray.getIndexCount();

		for (int i = 0; i < attrCount; i++)
		{
			int index = typedArray.getIndex(i);
			// Raw case numbers follow the attribute order in the RoomDetailsItems declaration.
			switch (index)
			{
			case 0:
				boolean showTopLine = typedArray.getBoolean(index, false);
				if (showTopLine)
				{
					topLine.setVisibility(VISIBLE);
				} else
				{
					topLine.setVisibility(View.INVISIBLE);
				}
				break;

			case 1:
				boolean showBottomLine = typedArray.getBoolean(index, false);
				if (showBottomLine)
				{
					bottomLine.setVisibility(VISIBLE);
				} else
				{
					bottomLine.setVisibility(View.INVISIBLE);
				}
				break;

			case 2:
				boolean showLeftLine = typedArray.getBoolean(index, false);
				if (showLeftLine)
				{
					leftLine.setVisibility(VISIBLE);
				} else
				{
					leftLine.setVisibility(View.INVISIBLE);
				}
				break;

			case 3:
				boolean showRightLine = typedArray.getBoolean(index, false);
				if (showRightLine)
				{
					rightLine.setVisibility(VISIBLE);
				} else
				{
					rightLine.setVisibility(View.INVISIBLE);
				}
				break;

			case 4:
				int iconResId = typedArray.getResourceId(index, 0);
				if (0 != iconResId)
				{
					icon.setmResourceId(iconResId);
				}
				break;

			case 5:
				String title = typedArray.getString(index);
				if (null != title)
				{
					titleView.setText(title);
				}
				break;

			}
		}
		typedArray.recycle();
	}

	private void initView(Context context)
	{
		// Inflated with no parent and then added, so the layout_ attributes on the layout's root
		// are dropped and addView uses default layout params.
		rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.room_detail_item, null, false);
		icon = (RedDotImageView) rootLayout.findViewById(R.id.item_iv);
		titleView = (TextView) rootLayout.findViewById(R.id.item_title);
		bottomLine = rootLayout.findViewById(R.id.line_bottom);
		leftLine = rootLayout.findViewById(R.id.line_left);
		rightLine = rootLayout.findViewById(R.id.line_right);
		topLine = rootLayout.findViewById(R.id.line_top);
		addView(rootLayout);

	}

	/**
	 * 设置红点小图标数量
	 */
	public void setRedDotCount(int number)
	{
		// Passes the count on to the icon, which draws the red dot.
		if (null != icon)
		{
			icon.setmRedDotCount(number);
		}
	}
}
