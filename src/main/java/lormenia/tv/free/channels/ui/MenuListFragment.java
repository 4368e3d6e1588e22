/*
 * Shows the menus from Menu.getMenus2 in a list; tapping an entry passes it to the host activity's
 * setMenu, which closes the drawer and loads that menu's channels.
 */
package lormenia.tv.free.channels.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import lormenia.tv.free.channels.Menu;

import pakistan.techdev.tv.free.channels.R;

public class MenuListFragment extends Fragment {
	private ListView listView;

	private MenuAdapter adapter;
	private List<Menu> menus;

	/**
	 * The tapped position indexes the same list the adapter draws. The host must be a
	 * MainActivity, or the cast throws.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Menu menu = menus.get(position);
			((MainActivity) getActivity()).setMenu(menu);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_menu_list, container, false);

		listView = view.findViewById(R.id.menu_listview);
		// The list is fetched again each time the view is built, so a rebuilt view reflects
		// whatever getMenus2 returns then.
		menus = Menu.getMenus2();
		adapter = new MenuAdapter(getActivity(), menus);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			// Redraws every row from the shared list on each resume; the null check covers a
			// resume before onCreateView has built the adapter.
			adapter.notifyDataSetChanged();
		}
	}
}
