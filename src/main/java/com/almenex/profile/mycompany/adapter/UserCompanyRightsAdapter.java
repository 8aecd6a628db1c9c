/*
 * Lists company rights for a RecyclerView. Each row is a CompanyWelfareHolder. On binding, the
 * row's container gets one shared background resource. The image gets a background looked up in a
 * map by the right's trimmed, lower-cased name. The text is filled by the holder. setBackgrounds
 * must be called before rows are bound for the backgrounds to apply. clearItems empties the same
 * list the adapter reads.
 */
package com.almenex.profile.mycompany.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.profile.mycompany.holder.CompanyWelfareHolder;
import com.almenex.profile.mycompany.model.UserCompanyRightModel;
import com.gallalia.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公司信息弹窗中的权益列表
 */
public class UserCompanyRightsAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<UserCompanyRightModel> rights;

    /**
     * Starts as an empty map, so binding before setBackgrounds skips the image lookup instead of
     * failing.
     */
    private Map<String, Integer> backgroundMap = new HashMap<>();// 背景资源图片
    /**
     * Stays 0 until setBackgrounds sets it.
     */
    private @IdRes
    int backgroundResId;// 背景资源文件Id


    public UserCompanyRightsAdapter(Context context, List<UserCompanyRightModel> rights) {
        this.context = context;
        this.rights = rights;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * 背景设置
     */
    public void setBackgrounds(Map<String, Integer> backgroundMap, @IdRes int backgroundResId) {
        // Replaces both values, but already bound rows change only when rebound. A null map makes
        // the containsKey call in onBindViewHolder throw.
        this.backgroundMap = backgroundMap;
        this.backgroundResId = backgroundResId;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_dialog_companyinfo, parent, false);
        CompanyWelfareHolder holder = new CompanyWelfareHolder(convertView);
        return holder;
    }

    /**
     * 关系绑定
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {

        CompanyWelfareHolder holder = (CompanyWelfareHolder) baseHolder;
        UserCompanyRightModel right = rights.get(position);

        // Applied to every row, so all containers share one background.
        holder.container.setBackgroundResource(backgroundResId);
        // The key is the right's name trimmed and lower-cased, so " Gym " looks up "gym". Map keys
        // must already be lower case without surrounding spaces, and a null name throws here.
        if (backgroundMap.containsKey(right.getRightsName().trim().toLowerCase())) {
            holder.image.setBackgroundResource(backgroundMap.get(right.getRightsName().trim().toLowerCase()));
        }

        holder.bind(context, rights.get(position));
    }


    @Override
    public int getItemCount() {
        return rights.size();
    }

    /**
     * 清空集合
     */
    public void clearItems() {
        // Clears the list object passed to the constructor, so the caller's list empties too. No
        // notify call follows, so the caller must refresh the view.
        if (rights != null) {
            rights.clear();
        }
    }

}
