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

	/**
	 * initView must come first, because the attributes write into its children.
	 */
	public RoomDetailsItems(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
		applyAttributes(context, attrs);

	}

	private RelativeLayout rootLayout;

	/**
	 * 控件添加属性
	 */
	private void applyAttributes(Context context, AttributeSet attrs)
	{
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoomDetailsItems);

		// Number of attributes set in XML, not the size of the styleable.
		int index = ta.getIndexCount();

		for (int i = 0; i < index; i++)
		{
			int item = ta.getIndex(i);
			switch (item)
			{
			// An unset or false value makes the line INVISIBLE, which keeps its space instead of
			// collapsing it.
			case 0:
				boolean top_line_visibility = ta.getBoolean(item, false);
				if (top_line_visibility)
				{
					topLine.setVisibility(VISIBLE);
				} else
				{
					topLine.setVisibility(View.INVISIBLE);
				}
				break;

			case 1:
				boolean bottom_line_visibility = ta.getBoolean(item, false);
				if (bottom_line_visibility)
				{
					bottomLine.setVisibility(VISIBLE);
				} else
				{
					bottomLine.setVisibility(View.INVISIBLE);
				}
				break;

			case 2:
				boolean left_line_visibility = ta.getBoolean(item, false);
				if (left_line_visibility)
				{
					leftLine.setVisibility(VISIBLE);
				} else
				{
					leftLine.setVisibility(View.INVISIBLE);
				}
				break;

			case 3:
				boolean right_line_visibility = ta.getBoolean(item, false);
				if (right_line_visibility)
				{
					rightLine.setVisibility(VISIBLE);
				} else
				{
					rightLine.setVisibility(View.INVISIBLE);
				}
				break;

			case 4:
				// A resource id of 0 is ignored and the layout's icon stays.
				int src = ta.getResourceId(item, 0);
				if (0 != src)
				{
					icon.setmResourceId(src);
				}
				break;

			case 5:
				String title = ta.getString(item);
				if (null != title)
				{
					titleView.setText(title);
				}
				break;

			}
		}
		ta.recycle();
	}

	private void initView(Context context)
	{
		// Inflated without a parent, so layout_ attributes on the XML root are dropped. The root
		// is then added as the only child.
		View view = LayoutInflater.from(context).inflate(R.layout.room_detail_item, null, false);
		rootLayout = (RelativeLayout) view;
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
		if (null != icon)
		{
			icon.setmRedDotCount(number);
		}
	}
}
