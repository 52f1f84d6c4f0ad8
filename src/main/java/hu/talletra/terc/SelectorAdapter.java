/*
 * Shows a grid with one cell per list entry, giving each cell its 1-based number and up to three
 * star images set by that entry's integer. Each cell is inflated once and then reused, and its
 * ViewHolder is kept in the view's tag so later binds skip the findViewById lookups.
 */
package hu.talletra.terc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

@SuppressLint("DefaultLocale")
public class SelectorAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds one integer per cell: the list size sets the cell count, and each value sets how many
     * stars show.
     */
    private final List<Integer> stars;

    public SelectorAdapter(Context context, List<Integer> stars) {
        this.context = context;
        this.stars = stars;
    }
	 
	public int getCount() {
        return stars.size();
    }

    public Object getItem(int position) {
        return stars.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	View grid;

        // A null convertView means there is no cell to reuse, so a new one is inflated and its
        // holder is built once.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	grid = inflater.inflate(R.layout.selector_grid, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.gameNumber = (TextView) grid.findViewById(R.id.GameNumber);
            viewHolder.star1 = (ImageView) grid.findViewById(R.id.Star1);
            viewHolder.star2 = (ImageView) grid.findViewById(R.id.Star2);
            viewHolder.star3 = (ImageView) grid.findViewById(R.id.Star3);
            grid.setTag(viewHolder);
        } else {
            grid = convertView;
        }

		ViewHolder holder = (ViewHolder) grid.getTag();
		// Cells are numbered from 1, so position 0 shows "1".
		holder.gameNumber.setText(String.valueOf(position+1));
		// Each bind resets every star because reused cells keep their old state. For example, 2
		// shows star1 and star2, 3 or more shows all three, and 0 or less hides them all.
		if (stars.get(position) > 0) {
			holder.star1.setVisibility(View.VISIBLE);
			holder.star2.setVisibility(View.INVISIBLE);
			holder.star3.setVisibility(View.INVISIBLE);
			if (stars.get(position) > 1) {
				holder.star2.setVisibility(View.VISIBLE);
				holder.star3.setVisibility(View.INVISIBLE);
				if (stars.get(position) > 2) {
					holder.star3.setVisibility(View.VISIBLE);
				}
			}
		} else {
			holder.star1.setVisibility(View.INVISIBLE);
			holder.star2.setVisibility(View.INVISIBLE);
			holder.star3.setVisibility(View.INVISIBLE);
		}

        return grid;
    }

	public class ViewHolder {
		public TextView gameNumber;
		public ImageView star1;
		public ImageView star2;
		public ImageView star3;
	}

}
