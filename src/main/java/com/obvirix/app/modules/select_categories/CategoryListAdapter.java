/*
 * Shows categories as rows in a RecyclerView, in one of two modes fixed at construction. Selected
 * mode shows a drag handle and a checked box; the other mode hides the handle and shows an
 * unchecked box. Tapping a row's box removes that category from this adapter's list and reports it
 * to the Callback. Dragging starts from the handle through an OnStartDragListener and reorders the
 * list through the ItemTouchHelperAdapter methods onItemMove and onItemMoveCompleted.
 */
package com.obvirix.app.modules.select_categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.models.categories.Category;
import com.obvirix.app.modules.itineraries.detail.touchhelper.ItemTouchHelperAdapter;
import com.obvirix.app.modules.itineraries.detail.touchhelper.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements ItemTouchHelperAdapter {

  /**
   * Set once per adapter; each holder reads it when created to choose handle visibility and
   * checkbox icon.
   */
  private boolean selectedCategoriesMode;
  /**
   * Starts empty; setCategories stores the caller's list itself, so later removals and moves here
   * change that same list.
   */
  private List<Category> categories = new ArrayList<>();
  private OnStartDragListener dragStartListener;
  private final Callback callback;

  public CategoryListAdapter(boolean selectedCategoriesMode, Callback callback) {
    this.selectedCategoriesMode = selectedCategoriesMode;
    this.callback = callback;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.row_category, parent, false);
    return new ViewHolder(view, parent.getContext());
  }

  @Override public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
    final Category category = categories.get(position);
    ((ViewHolder) viewHolder).setup(category, position, new ViewHolderCallback() {
      @Override public void onCheckboxClicked(Category category, int position) {
        categories.remove(category);
        notifyDataSetChanged();
        callback.onItemRemoved(category);
      }
    });
  }

  @Override public int getItemCount() {
    return categories.size();
  }

  public List<Category> getCategories() {
    return categories;
  }

  public void setCategories(List<Category> categories) {
    this.categories = categories;
    notifyDataSetChanged();
  }

  public void addCategory(Category category) {
    categories.add(category);
    // New items go to the end, so only that last position is announced.
    notifyItemInserted(categories.size() - 1);
  }

  interface ViewHolderCallback {
    void onCheckboxClicked(Category category, int position);
  }

  public interface Callback {
    void onItemRemoved(Category category);
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.layout) LinearLayout layout;
    @BindView(R.id.text) TextView text;
    @BindView(R.id.checkbox) ImageView checkbox;
    @BindView(R.id.reorder) ImageView reorder;

    private Context context;

    public ViewHolder(View itemView, Context context) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      if (selectedCategoriesMode) {
        reorder.setVisibility(View.VISIBLE);
        checkbox.setImageResource(R.drawable.button_check_on);
      } else {
        reorder.setVisibility(View.GONE);
        checkbox.setImageResource(R.drawable.button_check_off);
      }
      this.context = context;

      reorder.setOnTouchListener(new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {
          // Only ACTION_DOWN on the handle starts a drag, and only once a listener has been set;
          // other events are not consumed.
          if (dragStartListener != null && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            dragStartListener.onStartDrag(ViewHolder.this);
            return true;
          }
          return false;
        }
      });
    }

    public void setup(final Category item, int position, final ViewHolderCallback callback) {
      text.setText(item.getName());
      checkbox.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {

          // Passes the holder's current adapter position, which can differ from the position it
          // was bound with after moves.
          callback.onCheckboxClicked(item, getAdapterPosition());
        }
      });
      // Odd positions get the dark background and even ones the light; for example, row 3 is dark
      // and row 4 is light.
      layout.setBackgroundColor(position % 2 != 0 ? ContextCompat.getColor(context,
          R.color.profileBackgroundDark)
          : ContextCompat.getColor(context, R.color.profileBackgroundLight));
    }
  }

  @Override public void onItemMove(int fromPosition, int toPosition) {
    // Moves the item one step at a time by adjacent swaps, keeping the others in order. For
    // example, a move from 1 to 3 swaps (1,2) then (2,3), so the items that were at 2 and 3 each
    // shift up by one.
    if (fromPosition < toPosition) {
      for (int i = fromPosition; i < toPosition; i++) {
        Collections.swap(categories, i, i + 1);
      }
    } else {
      for (int i = fromPosition; i > toPosition; i--) {
        Collections.swap(categories, i, i - 1);
      }
    }
    notifyItemMoved(fromPosition, toPosition);
  }

  @Override public void onItemMoveCompleted() {
    // A full refresh after a drag lets each row's alternating background match its new position,
    // since onItemMove only announced a move.
    notifyDataSetChanged();
  }

  public void setDragStartListener(OnStartDragListener dragStartListener) {
    this.dragStartListener = dragStartListener;
  }
}
