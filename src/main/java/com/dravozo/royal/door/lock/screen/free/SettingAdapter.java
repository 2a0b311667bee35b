/*
 * Builds the rows of a settings list from SettingModel items and reuses row views through a
 * Type1Holder stored as each view's tag. Row and divider heights come from the model as
 * percentages of the screen size in Constant, and getSize turns them into pixels. A tap on any row
 * except positions 0, 3 and 4 goes to the activity's ListItemOnClick. Those three rows act through
 * their checkbox instead: position 0 calls checkBoxOnClick, and positions 3 and 4 store the
 * isSound and is_12 flags in "lock_prefs".
 */
package com.dravozo.royal.door.lock.screen.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingAdapter extends ArrayAdapter<SettingModel> {

	private static final String TAG = "ViewProductListAdapter";

	private ArrayList<SettingModel> settingList;
	Typeface tf1, tf2;
	/**
	 * The only view type, which matches the view type count of one returned below.
	 */
	private static final int _row = 0;
	private ArrayList<String> imgLoadedIds;
	
	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	Context context; SetttingActivity ActivityContext;
	
	/**
	 * Both listeners are the activity passed to the constructor, so SetttingActivity must
	 * implement ListRowClick and ListRowEnableDisable.
	 */
	ListRowClick click;
	ListRowEnableDisable enableDisable;
	
	SharedPreferences sharedpreferences;
	public static final String MyPREFERENCES = "MyPrefs";
	
	public SettingAdapter(Context context, SetttingActivity ActivityContext, int textViewResourceId, ArrayList<SettingModel> settingList) {
		super(context, textViewResourceId, settingList);
		this.settingList = settingList;
		this.context = context;
		this.ActivityContext = ActivityContext;
		imgLoadedIds = new ArrayList<String>();
		
		// This is the same "lock_prefs" file that SetPatternActivity saves the combination in; the
		// checkbox rows write their flags here.
		sharedpreferences = context.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
		String[] srtFonts1 = {
			"MyriadPro-Regular_0.otf",
			"GOTHAM-LIGHT.OTF",		
		};
		tf1 = Typeface.createFromAsset(context.getAssets(), srtFonts1[0]);
		tf2 = Typeface.createFromAsset(context.getAssets(), srtFonts1[1]);
		click = ActivityContext;
		enableDisable = ActivityContext; 
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		return _row;
	}
	
	/**
	 * Holds a row's child views so a recycled row does not need to look them up again.
	 */
	public static class Type1Holder {
		public ImageView icon;
		public TextView item_name;
		public CheckBox isEnabled;
		public RelativeLayout list_row;
		public View bottomLine;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		int type = getItemViewType(position);
		try {
			switch (type) {
				case _row:
					Type1Holder holder1;
					// A null convertView means there is no row to reuse, so a new one is inflated
					// and its holder attached; otherwise the holder is read back from the tag.
					if (v == null) {
						LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						v = vi.inflate(R.layout.setting_list_view_item, parent, false);
						holder1 = new Type1Holder();
						holder1.icon = (ImageView) v.findViewById(R.id.icon);
						holder1.item_name = (TextView) v.findViewById(R.id.item_name);
						holder1.isEnabled = (CheckBox) v.findViewById(R.id.isEnabled);
						holder1.list_row = (RelativeLayout) v.findViewById(R.id.list_row);
						holder1.bottomLine = v.findViewById(R.id.bottomLine);
						v.setTag(holder1);
					} else {
						holder1 = (Type1Holder) v.getTag();
					}
					
					// Set again on every bind because a recycled view would otherwise keep the
					// previous row's position.
					v.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Positions 0, 3 and 4 are checkbox rows and ignore taps on the row
							// itself.
							if(position!=0 && position!=3 && position!=4) {								
								click.ListItemOnClick(position);
							}
						}
					});
					
					SettingModel item1 = settingList.get(position);
					
					// Width is 100 percent of the screen width and height is rowHeight percent of
					// the screen height; for example, a rowHeight of 8 on a 1920-pixel-high screen
					// gives 153 pixels after truncation.
					holder1.list_row.setLayoutParams(AppLayoutParam(item1.rowHeight, 100, 0, 0, 0, 0, null));
					holder1.bottomLine.setLayoutParams(AppLayoutParam(item1.dividerHeight, 100, 0, 0, 0, 0, "true" ));

					holder1.item_name.setTypeface(tf2);
					
					// Only a dividerHeight of exactly 5 shows the line; any other value hides it.
					if (item1.dividerHeight==5) {
						holder1.bottomLine.setVisibility(View.VISIBLE);
					} else {
						holder1.bottomLine.setVisibility(View.GONE);
					}
					
					if (item1 != null) {
						if (holder1.icon != null) {
							holder1.icon.setBackgroundResource(item1.icon);
						}
						if (holder1.item_name != null) {
							holder1.item_name.setText(item1.text);
						}
						
						if (item1.isCheckBoxVisible) {
							holder1.isEnabled.setVisibility(View.VISIBLE);
						} else {
							holder1.isEnabled.setVisibility(View.GONE);
						}
						
						// The previous row's listener is dropped first, so setting a recycled
						// view's state reports nothing for that row.
						if (holder1.isEnabled != null) {
							holder1.isEnabled.setOnCheckedChangeListener(null);
							holder1.isEnabled.setChecked(item1.isEnable);
						}
						
						holder1.isEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								// The model is updated first so a later rebind of this row shows
								// the new state.
								settingList.get(position).isEnable = isChecked;
								// Position 0 passes the new state to the activity, and positions 3
								// and 4 save it; each setChecked here passes the state the box
								// already has, so it changes nothing and fires no new event.
								if(position==0) {
									if(isChecked) {
										holder1.isEnabled.setChecked(true);
										enableDisable.checkBoxOnClick(true);
									} else {
										holder1.isEnabled.setChecked(false);
										enableDisable.checkBoxOnClick(false);
									}
								} else if(position==3) {
									holder1.isEnabled.setChecked(isChecked);
									if(isChecked) {
										// commit writes at once, so the flag is stored before the
										// handler returns.
										sharedpreferences.edit().putBoolean("isSound", true).commit();
									} else {
										sharedpreferences.edit().putBoolean("isSound", false).commit();
									}
								} else if(position==4) {
									holder1.isEnabled.setChecked(isChecked);
									if(isChecked) {
										sharedpreferences.edit().putBoolean("is_12", true).commit();
									} else {
										sharedpreferences.edit().putBoolean("is_12", false).commit();
									}
								}
							}
						});

					}
					
					break;
				default:
					v = null;
					break;
			}
		} catch (Exception ex) {
			Log.e("SellerDashBoardActivity", "ItemAdapter=" + ex);
			v = null;
		}
		return v;
	}
	
	/**
	 * All sizes are percentages; the margins, like the height, are scaled by screen height.
	 */
	public RelativeLayout.LayoutParams AppLayoutParam(float height, float width, float marginLeft, float marginTop, float marginRight, float marginBottom, String abs) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getSize("w", width), getSize("h", height));
		params.setMargins(getSize("h", marginLeft), getSize("h", marginTop), getSize("h", marginRight), getSize("h", marginBottom));
		return params;
	}

	/**
	 * Uses the same sizing as AppLayoutParam, but for children of a LinearLayout.
	 */
	public LinearLayout.LayoutParams AppLayoutParamSubItems(float height, float width, float marginLeft, float marginTop, float marginRight, float marginBottom, View ab) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getSize("w", width), getSize("h", height));
		params.setMargins(getSize("h", marginLeft), getSize("h", marginTop), getSize("h", marginRight), getSize("h", marginBottom));
		return params;
	}
	
	/**
	 * Converts a percentage to pixels: "w" scales by the screen width and any other key by the
	 * screen height, and the cast truncates, so 33.3 percent of 1080 gives 359.
	 */
	public int getSize(String wOh, float val) {
		float realVal = 0;
		if (wOh.equals("w")) {
			realVal = val / 100 * Constant.screenWidth;
		} else {
			realVal = val / 100 * Constant.screenHeight;
		}
		return (int) realVal;
	}
}
