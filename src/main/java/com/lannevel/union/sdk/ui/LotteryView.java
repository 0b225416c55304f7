package com.lannevel.union.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.utils.UIUtils;

/**
 * The lottery strip of feed template d: as wide as the ad, a quarter of that high.
 */
public class LotteryView extends ImageView {

    public LotteryView(Context context) {
        this(context, null);
    }

    public LotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        setImageResource(R.drawable.ad_lottery);
    }

    /** The ad's width in dp; 0 or less keeps the layout's size. */
    public void setExpressViewWidth(int widthDp) {
        if (widthDp <= 0) {
            return;
        }
        int width = UIUtils.dp2px(getContext(), widthDp);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, width / 4);
        } else {
            params.width = width;
            params.height = width / 4;
        }
        setLayoutParams(params);
    }
}
