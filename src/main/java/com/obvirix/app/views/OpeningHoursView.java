/*
 * Builds an opening-hours block in code: a capitalised heading at the top left, and one
 * right-aligned line per opening time stacked below the previous one. populate adds views each
 * time it is called and removes none, so calling it twice stacks a second set.
 */
package com.obvirix.app.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvirix.app.models.venue.VenueOpeningTime;

import java.util.ArrayList;

public class OpeningHoursView extends RelativeLayout {

    public OpeningHoursView(Context context) {
        this(context, null);
    }

    public OpeningHoursView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpeningHoursView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    public void populate(String heading, ArrayList<VenueOpeningTime> times) {
        // heading must be at least one character long, because substring(0, 1) throws on an empty
        // string.
        String capital = heading.substring(0,1).toUpperCase() + heading.substring(1);
        TextView headingTextView = new TextView(getContext());
        headingTextView.setTextColor(Color.WHITE);
        headingTextView.setText(capital);
        // Generated ids let a later row refer to this one in a BELOW rule.
        headingTextView.setId(View.generateViewId());
        LayoutParams params = new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        headingTextView.setLayoutParams(params);
        addView(headingTextView);


        TextView prevTextView = null;
        for (VenueOpeningTime time : times) {
            TextView timeTextView = new TextView(getContext());
            params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            timeTextView.setTextColor(Color.WHITE);
            // Each row shows whatever VenueOpeningTime.toString returns.
            timeTextView.setText(time.toString());
            timeTextView.setId(View.generateViewId());
            // The first row has no BELOW rule, so it sits at the top of the layout level with the
            // heading; each later row goes under the row before it.
            if (prevTextView != null) {
                params.addRule(RelativeLayout.BELOW, prevTextView.getId());
            }
            timeTextView.setLayoutParams(params);
            addView(timeTextView);
            prevTextView = timeTextView;
       }
    }

}
