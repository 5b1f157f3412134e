/*
 * Finds the eight views of a venue row by id and assigns each one to the holder's field of the
 * matching type. Butter Knife throws, naming the field, if any required view is absent or of
 * another type. unbind clears the same eight fields and may run only once.
 */
package com.obvirix.app.modules.explore.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class ExploreListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ExploreListAdapter.ViewHolder target;

    public ExploreListAdapter$ViewHolder_ViewBinding(ExploreListAdapter.ViewHolder target, View source) {
        this.target = target;

        // name, distance, males and females come from row_location_textview ids, while
        // male_textView and female_textView use row_textview ids. Each field pairs with exactly
        // one id, so renaming an id in the layout must be matched here and in the holder's
        // BindView annotations.
        target.name = Utils.findRequiredViewAsType(source, R.id.row_location_textview_location_name, "field 'name'", TextView.class);
        target.distance = Utils.findRequiredViewAsType(source, R.id.row_location_textview_distance, "field 'distance'", TextView.class);
        target.males = Utils.findRequiredViewAsType(source, R.id.row_location_textview_males, "field 'males'", TextView.class);
        target.females = Utils.findRequiredViewAsType(source, R.id.row_location_textview_females, "field 'females'", TextView.class);
        target.locationImage = Utils.findRequiredViewAsType(source, R.id.row_location_imageview, "field 'locationImage'", ImageView.class);
        target.locationFrame = Utils.findRequiredViewAsType(source, R.id.row_location_frame, "field 'locationFrame'", RelativeLayout.class);
        target.male_textView = Utils.findRequiredViewAsType(source, R.id.row_textview_males, "field 'male_textView'", TextView.class);
        target.female_textView = Utils.findRequiredViewAsType(source, R.id.row_textview_females, "field 'female_textView'", TextView.class);
    }

    @Override
    public void unbind() {
        ExploreListAdapter.ViewHolder target = this.target;
        // A second call throws, because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.distance = null;
        target.males = null;
        target.females = null;
        target.locationImage = null;
        target.locationFrame = null;
        target.male_textView = null;
        target.female_textView = null;
    }
}
