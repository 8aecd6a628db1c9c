/*
 * Lists occupants to choose from. Position 0 is a header that shows the title text, and each later
 * position shows one entry of persons. setPersons copies the given people and adds a shared
 * placeholder marked isAdd at the end, so the last row acts as an add entry. Clicks go to the
 * PersonSelectListener: the placeholder calls moreClick, and a real person calls selectedClick
 * with false. getSelectedPersons and getPersonCount both leave out that last placeholder.
 */
package com.almenex.hotel.order.bookingsuccess.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.base.BaseViewHolder;
import com.almenex.hotel.order.bookingsuccess.adapter.holder.OccupantPersonHolder;
import com.almenex.hotel.order.bookingsuccess.adapter.holder.PermanentPersonHolder;
import com.almenex.hotel.order.bookingsuccess.view.CVItemSelectView;
import com.almenex.hotel.order.callback.PersonSelectListener;
import com.gallalia.R;
import com.gallalia.entity.PermanentPerson;

import java.util.ArrayList;
import java.util.List;

public class OccupantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private List<PermanentPerson> persons;
    /**
     * One placeholder reused by every setPersons call; row clicks test its isAdd flag.
     */
    private final PermanentPerson addPerson;
    List<PermanentPerson> selectedPersons;

    private String title;

    private PersonSelectListener listener;

    public OccupantAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.persons = new ArrayList<>();
        this.addPerson = new PermanentPerson();
        this.addPerson.isAdd = true;

        selectedPersons = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;

        View view;
        // getItemViewType only returns 0 or 1. The header uses the inflated layout, while each
        // person row gets a new CVItemSelectView built in code.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_occupantitleview, parent, false);
            holder = new OccupantPersonHolder(view);
        } else if (viewType == 1) {
            CVItemSelectView itemSelectView = new CVItemSelectView(context);
            holder = new PermanentPersonHolder(itemSelectView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (this.getItemViewType(position) == 0) {
            OccupantPersonHolder holder1 = (OccupantPersonHolder) holder;
            // An empty or null title leaves the header views at whatever visibility the layout or
            // an earlier bind gave them.
            if (!TextUtils.isEmpty(this.title)) {
                holder1.titleText.setVisibility(View.VISIBLE);
                holder1.messageText.setVisibility(View.VISIBLE);
                holder1.messageText.setText(this.title);
            }

        } else if (1 == this.getItemViewType(position)) {
            final PermanentPersonHolder holder1 = (PermanentPersonHolder) holder;
            // Offset by one for the header; after setPersons, the last row is the add placeholder.
            final PermanentPerson person = persons.get(position - 1);
            holder1.bind(context, person);
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (person.isAdd) {
                        if (listener != null) {
                            listener.moreClick();
                        }
                    } else {
                        if (listener != null) {
                            listener.selectedClick(person, false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return persons.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }


    public void setListener(PersonSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Example: passing 2 people gives persons [p1, p2, addPerson], 4 rows counting the header, and
     * getPersonCount 2.
     */
    public void setPersons(List<PermanentPerson> persons) {
        this.persons = new ArrayList<>();
        this.selectedPersons = persons;
        this.persons.addAll(persons);
        this.persons.add(this.addPerson);

        notifyDataSetChanged();
    }

    /**
     * Copies every entry except the last, which after setPersons is the placeholder. Before any
     * setPersons call the list is empty, so an empty list is returned.
     */
    public List<PermanentPerson> getSelectedPersons() {
        List<PermanentPerson> list;
        if (persons.size() > 0) {
            list = new ArrayList<>();
            for (int i = 0; i < persons.size() - 1; i++) {
                list.add(persons.get(i));
            }
        } else {
            list = new ArrayList<>();
        }


        return list;
    }

    public int getPersonCount() {
        return persons.size() - 1;
    }

    /**
     * Does not notify the adapter, so a new title shows only the next time the header is bound.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
