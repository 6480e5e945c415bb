/*
 * List view holder with four TextView slots; the constructor only passes the item view to
 * BaseViewHolder, so all four fields start null.
 */
package app.layout;

import android.view.View;
import android.widget.TextView;

import recycler.BaseViewHolder;

public final class TextViewHolder extends BaseViewHolder {
    public TextView titleView;

    public TextView subtitleView;

    public TextView detailView;

    public TextView extraView;

    public TextViewHolder(View itemView) {
        super(itemView);
    }
}
