/*
 * Turns a list of menus into drawer rows, each showing the menu's image, loaded from its URL, and
 * its name.
 */
package lormenia.tv.free.channels.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import lormenia.tv.free.channels.Menu;

import pakistan.techdev.tv.free.channels.R;

import vn.cybevel.common.widget.LoadingImageView;

public class MenuAdapter extends ArrayAdapter<Menu> {
	private LayoutInflater inflater;
	/**
	 * The same list is handed to ArrayAdapter, so both read one shared list and its item count.
	 */
	private List<Menu> menus;

	public MenuAdapter(Context context, List<Menu> menus) {
		super(context, R.layout.it_menu, menus);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.menus = menus;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position must lie within menus; the row is inflated fresh with parent given but not
		// attached, and the list view adds it itself.
		Menu menu = menus.get(position);
		View view = inflater.inflate(R.layout.it_menu, parent, false);

		LoadingImageView loadingImageView = view.findViewById(R.id.menu_logo);
		TextView nameView = view.findViewById(R.id.menu_title);

		loadingImageView.setUrl(menu.getImageUrl());
		nameView.setText(menu.getName());

		return view;
	}
}
