/*
 * Builds a detail-page row with a left title and subtitle, right text, a right icon, top and
 * bottom divider lines and a container for custom child views. The constructor inflates the row,
 * then reads the Room_Item styleable attributes set in XML and applies each one to the matching
 * child. After that, the setters and getters change or read the same children; most of them check
 * for a null child first.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.util.TextViewHelper;

/**
 * 类的用途：详情页面的项的UI处理
 */
public class RoomDetailMainItem extends RelativeLayout
{
    // 右边图标的img
    public ImageView rightIcon;

    private TextView leftText;// 左边上方文字

    private TextView leftBelowText;// 左边下方文字

    private YzTextView rightTextView;// 右边文字

    /**
     * Exposes the right text view directly, so callers can style it beyond setRightTextContent.
     */
    public YzTextView getmRightTitileTv()
    {
        return rightTextView;
    }

    private View bottomLine;// 底线

    private View topLine;// 顶线

    private LinearLayout customContentLayout;// 自定义添加布局

    public RoomDetailMainItem(Context context)
    {
        this(context, null);
    }

    public RoomDetailMainItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Must run before the attributes are read, since every attribute case writes to a child
        // view found here.
        initView(context);

        // 获得一个Typedarray
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Room_Item);
        // Counts only the attributes actually given in XML, so any attribute left out keeps the
        // look from the inflated layout.
        int attrsCount = typedArray.getIndexCount();
        for (int i = 0; i < attrsCount; i++)
        {
            int index = typedArray.getIndex(i);
            // The cases use raw index numbers, which are the positions of the attributes in the
            // Room_Item declaration; reordering that declaration changes which case handles which
            // attribute.
            switch (index)
            {
            case 0:
                // 布局中的属性设置
                String text = typedArray.getString(index);
                leftText.setText(text);

                break;
            case 1:
                float textSize = typedArray.getDimension(index, 0);
                // A size of 0 is treated as "not given" and keeps the layout's size; the value is
                // already in pixels, hence COMPLEX_UNIT_PX.
                if (0 == textSize)
                {
                    break;
                }
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                break;

            case 2:
                float rightTextSize = typedArray.getDimension(index, 0);
                if (0 == rightTextSize)
                {
                    break;
                }
                rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
                break;

            case 3:
                // 布局中的属性设置
                String rightText = typedArray.getString(index);
                rightTextView.setText(rightText);

                break;

            case 4:
                // 布局中的属性设置
                String belowText = typedArray.getString(index);
                // A subtitle attribute with no string value hides the subtitle row instead of
                // showing empty text.
                if (null != belowText)
                {

                    leftBelowText.setText(belowText);
                    leftBelowText.setVisibility(View.VISIBLE);
                }
                else
                {
                    leftBelowText.setVisibility(View.GONE);
                }

                break;

            case 5:
                // 布局中的属性设置
                int leftTextColor = typedArray.getColor(index, 0x000);
                leftText.setTextColor(leftTextColor);

                break;

            case 6:
                int rightTextColor = typedArray.getColor(index, 0x000);
                rightTextView.setTextColor(rightTextColor);

                break;

            case 7:
                // 布局中的属性设置
                int belowTextColor = typedArray.getColor(index, 0x000);
                leftBelowText.setTextColor(belowTextColor);

                break;

            case 8:
                // 布局中的属性设置
                int iconId = typedArray.getResourceId(index, 0);
                // With no icon resource the icon is hidden; case 14 also sets the icon's
                // visibility, so when both attributes are given, the one handled later wins.
                if (iconId != 0)
                {
                    rightIcon.setImageResource(iconId);
                }
                else
                {
                    rightIcon.setVisibility(View.GONE);
                }
                break;
            case 9:
                // 布局中的属性设置
                boolean showBottomLine = typedArray.getBoolean(index, false);
                if (showBottomLine)
                {
                    bottomLine.setVisibility(View.VISIBLE);
                }
                else
                {
                    bottomLine.setVisibility(View.GONE);
                }
                break;

            case 10:
                // 布局中的属性设置
                boolean showTopLine = typedArray.getBoolean(index, false);
                if (showTopLine)
                {
                    topLine.setVisibility(View.VISIBLE);
                }
                else
                {
                    topLine.setVisibility(View.GONE);
                }
                break;

            case 11:

                // -1 marks "not given"; the left margin is changed in place on the line's existing
                // layout params, e.g. 16dp indents the divider by that many pixels.
                int bottomLineMargin = (int) typedArray.getDimension(index, -1);
                if (-1 != bottomLineMargin)
                {
                    RelativeLayout.LayoutParams bottomLineParams = (LayoutParams) bottomLine.getLayoutParams();
                    bottomLineParams.setMargins(bottomLineMargin, 0, 0, 0);// 左边距用marginleft代替,底线的margin
                }
                break;

            case 12:

                int topLineMargin = (int) typedArray.getDimension(index, -1);
                if (-1 != topLineMargin)
                {
                    RelativeLayout.LayoutParams topLineParams = (LayoutParams) topLine.getLayoutParams();
                    topLineParams.setMargins(topLineMargin, 0, 0, 0);// 左边距用marginleft代替,顶线的margin
                }
                break;

            case 13:

                int leftDrawableId = typedArray.getResourceId(index, 0);
                if (0 != leftDrawableId)
                {
                    TextViewHelper.setLeftDrawable(leftText, leftDrawableId);
                }
                break;

            case 14:
                boolean showIcon = typedArray.getBoolean(index, true);
                if (showIcon)
                {
                    rightIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    // INVISIBLE rather than GONE, so the icon still keeps its space and the right
                    // text does not shift.
                    rightIcon.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                break;
            }
        }

        // Returns the styled attribute array to the system; it must not be used after this.
        typedArray.recycle();

    }

    private void initView(Context context)
    {
        // Attaches to this view, so the returned view is this layout itself and the lookups below
        // search the same tree.
        View view = LayoutInflater.from(context).inflate(R.layout.room_detail_main_item, this, true);
        rightTextView = (YzTextView) view.findViewById(R.id.right_text_content);
        rightIcon = (ImageView) view.findViewById(R.id.right_icon_iv);
        leftText = (TextView) view.findViewById(R.id.left_text_content);
        leftBelowText = (TextView) view.findViewById(R.id.left_below_text_content);
        bottomLine = findViewById(R.id.main_item_bottom_line);
        topLine = findViewById(R.id.main_item_top_line);
        customContentLayout = (LinearLayout) view.findViewById(R.id.custom_contentview_layout);

    }

    /**
     * 设置右边文字的内容
     */
    public void setRightTextContent(String text)
    {
        if (null != rightTextView)
        {
            rightTextView.setText(text);
        }
    }

    /**
     * 类的用途：设置左边文字的内容
     */
    public void setLeftTextContent(String text)
    {
        if (null != leftText)
        {
            leftText.setText(text);
        }
    }

    /**
     * 设置下边内容
     */
    public void setLeftBelowTextContent(String text)
    {
        if (null != leftBelowText)
        {
            leftBelowText.setText(text);
        }
    }

    /**
     * 获取下边内容
     */
    public String getLeftBelowTextContent()
    {
        if (null != leftBelowText)
        {
            return leftBelowText.getText().toString();
        }
        return null;

    }

    /**
     * 设置右边图标
     */
    public void setmRightIconIv(int id)
    {
        if (null != rightIcon)
        {
            rightIcon.setImageResource(id);
        }
    }

    /**
     * 获取右边的字
     */
    public String getRightTextContent()
    {
        if (null != rightTextView)
        {
            // Trimmed, unlike getLeftBelowTextContent, so surrounding whitespace never reaches the
            // caller.
            return rightTextView.getText().toString().trim();
        }
        return null;

    }

    /**
     * 添加自定义内容布局
     */
    public void setCustomContentView(View view)
    {
        // Appends to any views already added; call clearCustomContentView first to replace the
        // content rather than stack it.
        customContentLayout.setVisibility(View.VISIBLE);

        customContentLayout.addView(view);
    }
    
    /**
     * 清除自定义内容
     */
    public void clearCustomContentView(){
    	customContentLayout.removeAllViews();
    }

}
