/*
 * Binds a list of PermanentPerson entries to swipeable SlideView rows that show a masked name, up
 * to two ID lines and a masked mobile number. setData replaces the backing list and refreshes the
 * view. getView builds or reuses a row, records it on the entity and in a cache keyed by position,
 * and wires the row container's click to OnDeleteListener with that row's position. getItem fills
 * in an entity's missing slideView from the same cache, so it finds only rows that getView has
 * already bound.
 */
package com.gallalia.UI.fragment.My;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.profile.model.CardCodeNumber;
import com.almenex.utils.MaskUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.entity.PermanentPerson;
import com.gallalia.widget.SlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsualPeopleAdapter extends BaseAdapter{
	
	private OnDeleteListener onDeleteListener;
	private SlideView.OnSlideListener onSlideListener;
	public List<PermanentPerson> list = new ArrayList<PermanentPerson>();
	/**
	 * Holds the last SlideView bound at each position; entries are never removed, so one recycled
	 * view can sit under several positions.
	 */
	private Map<Integer, SlideView> convertViews = new HashMap<Integer, SlideView>();
	private UsualPeopleFragment context;
	LayoutInflater inflater;
	/**
	 * Null or empty data leaves the list empty; the elements are copied into the adapter's own
	 * list rather than keeping the caller's list.
	 */
	public void setData(List<PermanentPerson> data){
		list.clear();
		if(!CommonUtils.isEmpty(data))
			list.addAll(data);
		notifyDataSetChanged();
	}	

	public UsualPeopleAdapter(UsualPeopleFragment context,SlideView.OnSlideListener onSlideListener,
	        OnDeleteListener onDeleteListener) {
	    // The fragment must already have an activity, because both the inflater and each new
	    // SlideView are built from it.
	    inflater = LayoutInflater.from(context.getActivity());
		this.context = context;
		this.onSlideListener = onSlideListener;
		this.onDeleteListener = onDeleteListener;
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
	    PermanentPerson ad = list.get(position);
	    if (ad.slideView == null) {
	        ad.slideView = convertViews.get(position);
	    }
		return ad;
	}
	
	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int id) {
		return 0;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	    // Recycled views are always SlideViews built in the branch below, so the cast holds and
	    // their tag carries the ViewHolder.
	    SlideView slideView = (SlideView) convertView;
		ViewHolder holder;
		if (slideView == null) {
			holder = new ViewHolder();		
			slideView = new SlideView(context.getActivity());
			View itemView = inflater.inflate(R.layout.usual_people_item, null);
			slideView.setContentView(itemView);
			holder.nameText = (TextView) itemView.findViewById(R.id.txtName);
			holder.mobileText = (TextView) itemView.findViewById(R.id.txtMobile);
			// The click container is looked up on the SlideView, not on the inflated item view.
			holder.container = (ViewGroup) slideView.findViewById(R.id.holder);
			slideView.setOnSlideListener(onSlideListener);
			slideView.setTag(holder);
		}else {
            holder = (ViewHolder) slideView.getTag();
		}
	    PermanentPerson ad = list.get(position);
		
	    // The entity keeps a handle to the row now showing it, and shrink() runs on every bind,
	    // whatever state a reused view was left in.
	    ad.slideView = slideView;
	    ad.slideView.shrink();
		convertViews.put(position, slideView);

		// Example: Name "A", LastNameEn "B", FirstNameEn "C" gives "A     B/C" before masking; a
		// blank Name drops the first part.
		String nameText = "";
		if(!StringUtils.isEmptyText(ad.Name)){
			nameText += ad.Name + "     ";
		}
		if(!StringUtils.isEmptyText(ad.LastNameEn)){
			nameText += ad.LastNameEn + "/" + ad.FirstNameEn;
		}

		String descText = "";
		// When ID entries exist, their lines lead the text in color_666666; otherwise a prompt
		// line is shown in color_b18a9f instead.
		if(ad.MultipleInfos != null && ad.MultipleInfos.size() > 0){
			descText += getCardTypeStr(ad.MultipleInfos);
			holder.mobileText.setTextColor(context.getResources().getColor(R.color.color_666666));
		}else{
			holder.mobileText.setTextColor(context.getResources().getColor(R.color.color_b18a9f));
			descText +="请补充证件信息\n";
		}
		
		if(!StringUtils.isBlank(ad.Mobile)){
			descText += "手机号    " + MaskUtils.maskString(2, ad.Mobile) + "\n";
		}
		
		holder.nameText.setText(MaskUtils.maskString(1, nameText));
		holder.mobileText.setText(descText);
		// A new listener is set on every bind, so a click reports the position this view currently
		// shows.
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteListener.onDelete(position);
			}
		});
		return slideView;
	}

   /**
    * Keeps the first two and last four characters, stars the rest and keeps the length, so
    * "AB12345678" (10 characters) becomes "AB****5678". Blank input returns "", and six or fewer
    * characters come back trimmed but unmasked.
    */
   public String getMaskIdCard(String cardNo) {
        if (StringUtils.isBlank(cardNo)) {
            return "";
        } else {
            cardNo = cardNo.trim();
            if (cardNo.length() > 6) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < cardNo.length() - 6; i++) {
                    sb.append("*");
                }
                cardNo = cardNo.substring(0, 2) + sb.toString() + cardNo.substring(cardNo.length() - 4);
            }
        }
        return cardNo;
    }
	
	
	/**
	 * index counts entries that have a CardTypeName, but only those that also have a CardType are
	 * appended; the loop stops once two are counted. Example: for [name+type, name only,
	 * name+type] the result is one line, because the third entry is never reached.
	 */
	private String getCardTypeStr(List<CardCodeNumber> multipleInfos){
	    StringBuffer ret = new StringBuffer();
	    
	    int index = 0;
	    for(CardCodeNumber item : multipleInfos){
	        if( index < 2){
    	        if(item!=null && item.CardTypeName != null ){
    	            if(item.CardType != null){
    	                ret.append(item.CardTypeName+ "    " + MaskUtils.maskString(3,item.CardNo) + "\n");
    	            }
    	            index++;
    	        }
	        }else{
	            break;
	        }
	    }
	    
	    return ret.toString();
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver obs) {
		// Null observers are ignored instead of being passed to BaseAdapter.
		if (obs != null) {
			super.unregisterDataSetObserver(obs);
		}
	}

	public class ViewHolder
	{
		private TextView nameText;
		private TextView mobileText;
		public ViewGroup container;
	}
	
	
	
}
