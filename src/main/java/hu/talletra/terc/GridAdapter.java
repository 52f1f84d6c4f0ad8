/*
 * Supplies grid cells for a list of card numbers, reusing inflated cells through a ViewHolder kept
 * in each view's tag. A negative number marks a hinted card: it gets the hinted background, and
 * its absolute value selects the card image. The list is held by reference, so the adapter shows
 * the list as it is whenever a cell is drawn.
 */
package hu.talletra.terc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

@SuppressLint("DefaultLocale")
public class GridAdapter extends BaseAdapter {

	private final List<Integer> deck;
	private Context context;

	public GridAdapter(Context context, List<Integer> deck) {
		this.context = context;
		this.deck = deck;
	}

	@Override
	public int getCount() {
        return deck.size();
	}

	@Override
	public Object getItem(int position) {
        	return deck.get(position);
	}

	@Override
	public long getItemId(int position) {
        	return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View grid = convertView;   		
		ViewHolder holder;

		// Inflates and caches the child views only for a new cell; recycled cells reuse the holder
		// from their tag.
		if(grid == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			grid = inflater.inflate(R.layout.game_grid, parent, false);

			holder = new ViewHolder();

			holder.stroke = (RelativeLayout) grid.findViewById(R.id.stroke);
			holder.cardImage = (ImageView) grid.findViewById(R.id.CardOnTable);

			grid.setTag(holder);
		} else {
			holder = (ViewHolder) grid.getTag();
		}
		
		// Every redraw sets the background, so a recycled cell never keeps a previous card's
		// stroke.
		if(deck.get(position) < 0){
			holder.stroke.setBackgroundResource(R.drawable.hinted_card);
		} else {
			holder.stroke.setBackgroundResource(R.drawable.unselected_card);			
		}

		// For example, -7 is drawn with the hinted stroke and the resource "drawable/card_07".
		String	cardImageUri	=	String.format("drawable/card_%02d", Math.abs(deck.get(position)));
		int imageResource = context.getApplicationContext().getResources().getIdentifier(cardImageUri, null, context.getApplicationContext().getPackageName());
		holder.cardImage.setImageDrawable(context.getApplicationContext().getResources().getDrawable(imageResource));

		return grid;
	}	

	public class ViewHolder {
		public ImageView cardImage;
		public RelativeLayout stroke;
	}
}
