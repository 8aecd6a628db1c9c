/*
 * Lists frequent travellers with a two-step delete. Each row shows a clear icon, or a confirm text
 * in its place once the person is flagged isSelectDelete. Taps go to the OnClearPeopleListener
 * given to the constructor: the icon reports SELECT_DELETE and the text reports SURE_DELETE, each
 * with the person and the row position. The only flag the adapter sets on a person is
 * isCanSelected, when the icon is tapped.
 */
package com.almenex.traval.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.entity.PermanentPerson;

import java.util.List;

/**
 * 常旅客   删除 和确认删除 
 */
public class FlyCheckPeopleAdapter extends BaseAdapter{
	
	public static final int SELECT_DELETE = 1;
	public static final int SURE_DELETE = 2; 

	private Context context;
	private LayoutInflater inflater;
	private List<PermanentPerson> list;
	String[] strs = { "", "",
			"", "", "", "",
			"", "", ""};
	private OnClearPeopleListener listener;

	public FlyCheckPeopleAdapter(Context context,OnClearPeopleListener listener){
		this.context = context;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
	}

	
	/**
	 * 填充数据，刷新集合
	 */
	public void setData(List<PermanentPerson> l){
		// A null argument keeps the previous list but still refreshes the view.
		if(l != null){
			list = l;
		}
		notifyDataSetChanged();		
	}
	
	@Override
	public int getCount() {
		return list !=null? list.size():0;
	}

	@Override
	public PermanentPerson getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		final PeopleViewHolder holder;
		if (view == null) {
			holder = new PeopleViewHolder();
			view = inflater.inflate(R.layout.flight_people_item, null);
			holder.nameText = (TextView) view.findViewById(R.id.flight_people_name_tv);
			holder.infoText = (TextView) view.findViewById(R.id.flight_people_number_and_type_tv);
			holder.clearIcon = (ImageView) view.findViewById(R.id.flight_clear_this_people_iv);
			holder.clearText = (TextView) view.findViewById(R.id.flight_clear_this_people_tv);
			
			view.setTag(holder);
		}else {
			holder = (PeopleViewHolder) view.getTag();
		}
		
		PermanentPerson p = list.get(position);
		// Name is shown when both Name and CardType are present. Otherwise, if LastNameEn is
		// present, the English name is shown as LastNameEn/FirstNameEn.
		if(!StringUtils.isEmptyText(p.Name) && !StringUtils.isEmptyText(p.CardType) && !p.CardType.equals("")){
			holder.nameText.setText(p.Name);
		}else if(!StringUtils.isEmptyText(p.LastNameEn)){
			holder.nameText.setText(p.LastNameEn+"/"+p.FirstNameEn);
		}
		holder.infoText.setText(p.CardTypeName+"    "+p.CardNo);
		
		// isSelectDelete decides which of the two controls is visible, so a row shows either the
		// clear icon or the confirm text, never both.
		if(p.isSelectDelete){
			holder.clearIcon.setVisibility(View.GONE);
			holder.clearText.setVisibility(View.VISIBLE);
		}else{
			holder.clearIcon.setVisibility(View.VISIBLE);
			holder.clearText.setVisibility(View.GONE);
		}
		
		// Each bind creates fresh listeners that capture this row's person and position, since the
		// view may have been recycled from another row.
		holder.clearIcon.setOnClickListener(new PeopleClickListener(p, SELECT_DELETE,position));
		holder.clearText.setOnClickListener(new PeopleClickListener(p, SURE_DELETE,position));
		
		return view;
	}
	
	public class PeopleViewHolder{
		public TextView nameText;
		public TextView infoText;
		public ImageView clearIcon;
		public TextView clearText;
	}
	
	public class PeopleClickListener implements View.OnClickListener{
		
		public PermanentPerson p ;
		public int clickType = 0 ;
        public int position;
		
		public PeopleClickListener(PermanentPerson p,int type,int position){
			this.p = p;
			this.clickType = type;
            this.position=position;
		}

		@Override
		public void onClick(View view) {
			// The action is chosen from the clicked view's id, not from clickType. The listener is
			// called without a null check, so the constructor must receive a non-null one.
			if(view.getId() == R.id.flight_clear_this_people_iv){
				p.isCanSelected =true;
				listener.onClearPeople(p,SELECT_DELETE,position);
			}else if(view.getId() == R.id.flight_clear_this_people_tv){
				listener.onClearPeople(p,SURE_DELETE,position);
			}
		}
	}
	
	public interface OnClearPeopleListener{
		
		public void onClearPeople(PermanentPerson p,int type, int position);
		
	}
	
}
