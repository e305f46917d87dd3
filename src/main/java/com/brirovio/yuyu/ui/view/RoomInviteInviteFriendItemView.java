/*
 * Settings-style row with a left and right icon, a left and right text, and a divider. It is
 * configured from the `RoomInviteView` styleable attributes given in XML. Only attributes actually
 * present are applied, so anything left out keeps the inflated layout's default.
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
import android.widget.TextView;

import com.brirovio.yuyu.R;

public class RoomInviteInviteFriendItemView extends LinearLayout {
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView leftText;
    private TextView rightText;
    private View divider;

    public RoomInviteInviteFriendItemView(Context context) {
        // With null attributes there are no set indices, so the loop below does nothing and the
        // layout defaults stay.
        this(context, null);
    }

    public RoomInviteInviteFriendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoomInviteView);
        // `getIndexCount` lists only the attributes set in XML, so each case runs only for values
        // the user supplied.
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            // attr is an index into R.styleable.RoomInviteView
            switch (attr) {
                case 0:
                    // A resource id of 0 means none, and the icon keeps its layout image.
                    int resourceId = a.getResourceId(attr, 0);
                    if (resourceId != 0) {
                        leftIcon.setImageResource(resourceId);
                    }
                    break;
                case 1:
                    int rightResourceId = a.getResourceId(attr, 0);
                    if (rightResourceId != 0) {
                        rightIcon.setImageResource(rightResourceId);
                    }
                    break;
                case 2:
                    String leftTextValue = a.getString(attr);
                    if (leftTextValue != null) {
                        leftText.setText(leftTextValue);
                    }
                    break;
                case 3:
                    // `getDimension` already returns pixels, so the size is applied in PX units; a
                    // 0 result is skipped.
                    float leftTextSize = a.getDimension(attr, 0f);
                    if (0f != leftTextSize) {
                        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
                    }
                    break;
                case 4:
                    // Runs only when the color is present in XML, so the 0 default is not normally
                    // applied.
                    int leftTextColor = a.getColor(attr, 0);
                    leftText.setTextColor(leftTextColor);
                    break;
                case 5:
                    String rightTextValue = a.getString(attr);
                    if (rightTextValue != null) {
                        rightText.setText(rightTextValue);
                    }
                    break;
                case 6:
                    float rightTextSize = a.getDimension(attr, 0f);
                    if (0f != rightTextSize) {
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
                    }
                    break;
                case 7:
                    int rightTextColor = a.getColor(attr, 0);
                    rightText.setTextColor(rightTextColor);
                    break;
                case 8:
                    // Controls only the right text; the right icon's visibility is not touched.
                    boolean showRightTextOrIcon = a.getBoolean(attr, false);
                    if (showRightTextOrIcon) {
                        rightText.setVisibility(VISIBLE);
                    } else {
                        rightText.setVisibility(GONE);
                    }
                    break;
                case 9:
                    // When the flag is false the divider is removed with GONE and takes no space.
                    boolean showDivider = a.getBoolean(attr, false);
                    if (showDivider) {
                        divider.setVisibility(VISIBLE);
                    } else {
                        divider.setVisibility(GONE);
                    }
                    break;
            }
        }
        // The typed array is recycled after the loop, so none of its values may be read after this
        // point.
        a.recycle();
    }

    /**
     * Inflating with `attachToRoot` true returns this view, so `root.findViewById` searches the
     * inflated children.
     */
    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.roominvite_invitefriend_item, this, true);
        leftIcon = (ImageView) root.findViewById(R.id.left_icon);
        rightIcon = (ImageView) root.findViewById(R.id.right_icon);
        leftText = (TextView) root.findViewById(R.id.left_text_content);
        rightText = (TextView) root.findViewById(R.id.right_text_content);
        divider = root.findViewById(R.id.line_divider);
    }
}
