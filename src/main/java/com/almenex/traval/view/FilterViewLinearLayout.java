/*
 * Two-pane flight filter: the left list holds filter groups and the right list holds the options
 * of the group picked there. setData restores earlier selections into the option flags, then shows
 * the first group. Each tap on a right-hand option rewrites the checked flags of its group,
 * refreshes the group markers on the left and notifies the dismiss listener. The checked and
 * collapsible flags live on the FilterGroup and FilterItem objects themselves, so the adapters,
 * the click handlers and getFilterData all read the same state.
 */
package com.almenex.traval.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.almenex.traval.adapter.FilterChilderListAdapter;
import com.almenex.traval.adapter.FilterParentListAdapter;
import com.almenex.traval.entity.FilterGroup;
import com.almenex.traval.entity.FilterItem;
import com.almenex.traval.fragment.FlyTravalDialogfragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 航班筛选栏视图
 */
public class FilterViewLinearLayout extends LinearLayout implements AdapterView.OnItemClickListener,FilterChilderListAdapter.ChildTagClickListener {

	private List<FilterGroup> filterList; //航班过滤视图列表
	
	/**
	 * Saved selections, possibly of several types; entries whose type differs from this view's
	 * type are passed on unchanged by getFilterData.
	 */
	private List<FilterGroup> checkFilterHavaKeyAndLists; //已选择的过滤数据列表
	
	private ListView parentListView;
	private ListView childListView;
	/**
	 * Group shown in the right list, set by setData and by a left-list tap; every right-list
	 * handler reads it and assumes it is non-null.
	 */
	private FilterGroup filterHavaKeyAndList;
	private FilterParentListAdapter parentAdapter;
	private FilterChilderListAdapter childerAdapter;
	/**
	 * Stamped on groups returned by getFilterData and used to tell this view's saved groups from
	 * others; 4 also shows the left list.
	 */
	private int type ;
	private String pageNum;
	private View flight_fliter_line;
	private OnPopupWindowDismissListener onPoupWindowDismissListener;//关闭popuWindow监听
	private Context context;
	public FilterViewLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public FilterViewLinearLayout(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.flight_filter_view_ll,this);
		initListView();
		parentAdapter = new FilterParentListAdapter(context);
		parentListView.setAdapter(parentAdapter);
		childerAdapter = new FilterChilderListAdapter(context);
		childListView.setAdapter(childerAdapter);
		childerAdapter.setListener(this);
	}

	/**
	 * popuwindow消失监听
	 */
	public interface  OnPopupWindowDismissListener{
		public void onPoupWindowDismiss();
	}
	
	/**
	 * 设置popuwindow消失监听事件
	 * @param listener
	 */
	public void setOnPoupWindowDismissListener(OnPopupWindowDismissListener listener){
		this.onPoupWindowDismissListener = listener;
	}
	
	private void initListView(){
		parentListView = (ListView) findViewById(R.id.flight_filter_left_lv);
		childListView = (ListView) findViewById(R.id.flight_filter_right_lv);
		flight_fliter_line = findViewById(R.id.flight_fliter_line);
		// One listener serves both lists; onItemClick tells them apart by the parent's id.
		parentListView.setOnItemClickListener(this);
		childListView.setOnItemClickListener(this);
	}
	
	/**
	 * 设置过滤数据
	 * @param filterDatas
	 * @param checkList 已选择的过滤数据
	 * @param type 类型
	 */
	public void setData(List<FilterGroup> filterDatas ,List<FilterGroup> checkList,int type,String pageNum){
		this.type= type;
		this.pageNum= pageNum;
		this.filterList = filterDatas;
		this.checkFilterHavaKeyAndLists = checkList;
		userTypeVisibity();
		// Restoring runs before the adapters get the list, so the first render already shows the
		// restored flags.
		getCheckFilterData();
		if(filterList!= null && filterList.size()> 0){//默认初始过滤
			filterHavaKeyAndList= filterList.get(0);
			parentAdapter.setData(filterList);
			parentAdapter.setData(filterList.get(0));
			childerAdapter.setData(filterList.get(0));
		}
	}

	/**
	 * 类型为4时显示左侧列表和分隔线
	 */
	public void userTypeVisibity() {
		// Only type 4 changes visibility here; for other types the left list and separator keep
		// their current visibility.
		if(type == 4){
			parentListView.setVisibility(View.VISIBLE);
			flight_fliter_line.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent.getId() == R.id.flight_filter_left_lv){
			filterHavaKeyAndList  = parentAdapter.getItem(position);
			parentAdapter.setData(filterHavaKeyAndList);
			childerAdapter.setData(filterHavaKeyAndList);
			if(filterHavaKeyAndList != null && !TextUtils.isEmpty(filterHavaKeyAndList.title)){
				if(!"起飞时间".equals(filterHavaKeyAndList.title) && !"机场".equals(filterHavaKeyAndList.title)
						&& !"机型".equals(filterHavaKeyAndList.title) && "报销凭证".equals(filterHavaKeyAndList.title)){
					//报销凭证组暂无额外处理
				}
			}
		}else if(parent.getId() == R.id.flight_filter_right_lv){
			FilterItem item = childerAdapter.getItem(position);
			if(item != null){
				if(!TextUtils.isEmpty(item.tag) && "TAG".equals(item.tag)){
					//标签项不响应点击
				}else{
					// Must run before the toggle: it reads the option's current checked flag and
					// may clear the whole group, which would otherwise wipe out the new state.
					// Example: tapping an unchecked option with non-empty text clears the group,
					// then the toggle checks just that option.
					initNotCheckMarchData(childerAdapter.getItem(position));
					childerAdapter.getItem(position).checked =!childerAdapter.getItem(position).checked;
					// showNotCheck may re-check the group's text options, then showParentAdapter
					// recomputes the markers; the dismiss listener fires on every accepted tap.
					showNotCheck();
					childerAdapter.notifyDataSetChanged();
					showParentAdapter();
					if(onPoupWindowDismissListener!= null){
						onPoupWindowDismissListener.onPoupWindowDismiss();
					}
				}
			}
		}
	}

	/**
	 * 数据保持一致判断
	 */
	private void showNotCheck() {
		// Counts unchecked empty-text options; if that is all but one option, the text options are
		// checked again. Example: one text option and three empty ones, all three unchecked, gives
		// 3 = 4 - 1, so the text option is re-checked.
		int count = 0;
		for(FilterItem item : filterHavaKeyAndList.options){
			if(StringUtils.isEmptyText(item.text)&& !item.checked){
				count++;
			}
		}
		if(count == filterHavaKeyAndList.options.size()-1){
			for(FilterItem item : filterHavaKeyAndList.options){
				if(!StringUtils.isEmptyText(item.text)){
					item.checked = true;
				}
			}
		}
	}
	/**
	 * 设置显示图标
	 */
	public void showParentAdapter(){

		// A group's collapsible flag ends as true at its first checked empty-text option,
		// otherwise as the last option's checked flag. Example: options [text checked, empty
		// unchecked] give false. An empty options list leaves the flag unchanged.
		for(FilterGroup item : filterList){
			for(FilterItem option : item.options){
				if(option.checked && StringUtils.isEmptyText(option.text)){
					item.collapsible = option.checked;
					break;
				}else{
					item.collapsible = option.checked;
				}
			}
		}
		parentAdapter.setData(filterList);
		
	}
	
	/**
	 * 返回选择的过滤数据
	 * @return
	 */
	public List<FilterGroup> getFilterData(){
		// Only groups with collapsible set yield an entry: a new group with this view's type that
		// lists the same checked FilterItem instances.
		List<FilterGroup> filters = new ArrayList<FilterGroup>();
		for(FilterGroup group : filterList){
			FilterGroup item = null;
			if(group.collapsible){
				item =new FilterGroup();
				item.collapsible = group.collapsible;
				item.title=group.title;
				item.type = type;
				item.options = new ArrayList<FilterItem>();
			}
			
			for(FilterItem option : group.options){
				if(option.checked && item != null){
					item.options.add(option);
				}
			}
			if(item != null){
				filters.add(item);
			}
		}
		if(checkFilterHavaKeyAndLists != null){//保留其他类型的已选过滤数据
			List<FilterGroup> filterLists = new ArrayList<FilterGroup>();
			for(FilterGroup group : checkFilterHavaKeyAndLists){
				if(group.type != type){
					filterLists.add(group);
				}
			}
			filters.addAll(filterLists);
		}
		return filters;
	}
	
	/**
	 * 对以前用户已经选择的过滤数据进行还原
	 */
	public void  getCheckFilterData(){
		
		// Default state: every option with non-empty text starts checked.
		if(filterList != null){
			for(FilterGroup group :filterList){
				for(FilterItem option : group.options){
					if(!StringUtils.isEmptyText(option.text)){
						option.checked = true;
					}
				}
			}
		}
		if(checkFilterHavaKeyAndLists!= null && filterList != null){
			for(FilterGroup parentCheck : checkFilterHavaKeyAndLists){
				for(FilterGroup p : filterList){
					// Saved groups match by title, which must be non-null, and options by
					// toString. Each match unchecks the first option if it has text, checks the
					// matched option and marks the group; the break stops at the first group with
					// that title.
					if(parentCheck.title.equals(p.title)){//有值过滤组
						p.collapsible =true;//使过滤组有值图标
						for(FilterItem checkChilder : parentCheck.options){
							for(FilterItem childer :p.options){
								if(checkChilder != null && childer !=null && checkChilder.toString().equals(childer.toString())){
									if(!StringUtils.isEmptyText(p.options.get(0).text)){
										p.options.get(0).checked = false;
									}
									childer.checked= true;
									break;
								}
							}
						}
					break;
					}
				}
			}
		}
	}
	
	/**
	 * 初始化过滤选项
	 */
	public void initCheckFilterData(){
		// Nothing happens without a list; otherwise saved groups of this type are dropped, every
		// group is reset to the default state and the first group is shown again.
		if(filterList!= null){
			//从已选列表中移除当前类型的数据
			if(checkFilterHavaKeyAndLists!= null){
				List<FilterGroup> filterLists = new ArrayList<FilterGroup>();
				for(FilterGroup group : checkFilterHavaKeyAndLists){
					if(group.type != type){
						filterLists.add(group);
					}
				}
				checkFilterHavaKeyAndLists =filterLists;
			}
			for(FilterGroup group :filterList){
				group.collapsible= false;
				for(FilterItem option : group.options){
					if(!StringUtils.isEmptyText(option.text)){
						option.checked = true;//先使所有组全选
					}else{
						option.checked = false;//先全部都未选择
					}
				}
			}
			if(filterList!= null && filterList.size()> 0){//默认初始过滤
				parentAdapter.setData(filterList);
				parentAdapter.setData(filterList.get(0));
				childerAdapter.setData(filterList.get(0));
			}
		}
	}
	
	/**
	 * 判断是否有效数据
	 * @param que
	 */
	private void initNotCheckMarchData(FilterItem que){
		// notQue is true only when the tapped option has non-empty text and is unchecked.
		boolean notQue =  false;
		if(!StringUtils.isEmptyText(que.text)){
			if(que.checked){
				notQue = false;
			}else{
				notQue= true;
			}
		}
		// In an enabled group, any other tap unchecks only the group's first option, as the loop
		// breaks after one pass; otherwise the whole group is cleared and its marker removed.
		if(filterHavaKeyAndList.enabled&& !notQue){
			for(FilterGroup group : filterList){
				if(group.title.equals(filterHavaKeyAndList.title)){
					for(FilterItem option : group.options){
							option.checked = false;
						break;
					}
				}
			}
		} else {
			for(FilterGroup group : filterList){
				if(group.title.equals(filterHavaKeyAndList.title)){
					group.collapsible= false;
					for(FilterItem option : group.options){
						option.checked = false;
					}	
				}
			}
		}
	}
	
	/**
	 * 报销凭证点击事件---弹出提示框
	 */
	@Override
	public void OnTAGClick(String tag) {
		// Shown only when DialogHelper accepts the context and it is a FragmentActivity;
		// commitAllowingStateLoss lets the add go through after the activity saved its state, and
		// exceptions are dropped.
		if(DialogHelper.isActivityUsable(context)){
			try {
			
				FlyTravalDialogfragment dialogFragment =FlyTravalDialogfragment.newInstance("报销凭证说明", "", true);
				if(context instanceof FragmentActivity){
					FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
					if(fragmentManager != null){
						FragmentTransaction ft = fragmentManager.beginTransaction();
						if(ft != null){
							ft.add(dialogFragment,FlyTravalDialogfragment.class.getSimpleName()).commitAllowingStateLoss();
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
