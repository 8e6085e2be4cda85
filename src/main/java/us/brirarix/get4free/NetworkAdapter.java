/*
 * Binds each list position to one text row, reading from a list the adapter shares by reference
 * with the activity. The position is used as the item id and is also the index handed back on a
 * tap, so the row order is the list order.
 */
package us.brirarix.get4free;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per network, showing its SSID, in the order of the networks list. Tapping a row opens
 * its details through DetectNetworks.showDetails, which indexes that same list.
 */
public class NetworkAdapter extends BaseAdapter {

	private DetectNetworks activity;
	private ArrayList<NetworkInfo2> networks;

	/**
	 * The Resources argument is not kept.
	 */
	public NetworkAdapter(DetectNetworks activity, ArrayList<NetworkInfo2> networks,
			Resources res) {
		this.activity = activity;
		this.networks = networks;
	}

	@Override
	public int getCount() {
		return networks.size();
	}

	@Override
	public Object getItem(int position) {
		return networks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list view offers one. Both casts need the networkrow
		// layout's root to be a TextView.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = (TextView) LayoutInflater.from(activity).inflate(
					R.layout.networkrow, parent, false);
		}
		row.setText(networks.get(position).getSsid());
		// The listener is replaced on every bind, so a recycled row always reports the position it
		// now shows, not the one it was first made for.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.showDetails(position);
			}
		});
		return row;
	}

}
