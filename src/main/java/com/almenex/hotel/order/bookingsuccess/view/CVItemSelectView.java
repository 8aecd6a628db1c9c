/*
 * Tile that shows either an "add" entry or a chosen entry, for occupants through setPerson or for
 * rooms through setRoom. Both paths end in one of two looks: the add look shows the plus icon,
 * blue text and a grey outline, and the chosen look shows dark text on a blue outline. setPerson
 * also shows the more icon for a chosen person, while setOtherfig, used by setRoom, hides both
 * icons. The child views are looked up once in init, so the setters can be called any number of
 * times on the same tile.
 */
package com.almenex.hotel.order.bookingsuccess.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.onlinecheckin.model.RoomEntity;
import com.gallalia.R;
import com.gallalia.entity.PermanentPerson;

public class CVItemSelectView extends LinearLayout {

    private Context context;

    public CVItemSelectView(Context context) {
        super(context);
        init(context);
    }

    public CVItemSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVItemSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public TextView selectTv;
    public ImageView addView, moreView;
    private FrameLayout frameLayout;
    private View view;

    private void init(Context context) {
        this.context = context;
        // Inflates into this view, so initView finds the layout's children.
        view = View.inflate(context, R.layout.item_occupanselectview, this);
        initView();
    }

    private void initView() {
        selectTv = (TextView) view.findViewById(R.id.item_occupantselecttv);
        addView = (ImageView) view.findViewById(R.id.item_occupantselectaddview);
        moreView = (ImageView) view.findViewById(R.id.item_occupantselectmoreview);
        frameLayout = (FrameLayout) view.findViewById(R.id.item_occupantselectlin);
    }

    public void setPerson(PermanentPerson person) {

        // A null person leaves the tile as it was.
        if (person != null) {
            // Both icons are hidden first so that only the branch's own icon is left visible when
            // the tile is reused.
            addView.setVisibility(GONE);
            moreView.setVisibility(GONE);
            if (person.isAdd) {
                selectTv.setText("添加");
                addView.setVisibility(VISIBLE);
                selectTv.setTextColor(context.getResources().getColor(R.color.color_1565c0));
                frameLayout.setBackgroundResource(R.drawable.bg_stoke_999);
            } else {
                moreView.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(person.Name)) {
                    selectTv.setText(person.Name);
                } else {
                    // With no local name, the English names are joined with a slash, e.g. A and B
                    // give "A/B".
                    selectTv.setText(person.FirstNameEn + "/" + person.LastNameEn);
                }
                selectTv.setTextColor(context.getResources().getColor(R.color.color_333333));
                frameLayout.setBackgroundResource(R.drawable.bg_stoke_1565c0);
            }

        }
    }


    public void setRoom(RoomEntity entity) {

        if (entity != null) {

            // Room entities marked isAdd get the add look, with the room name as the label.
            if (entity.isAdd) {
                setDefaultConfig(entity.RoomName);
            } else {
                setOtherfig(entity.RoomName);
            }

        }

    }


    /**
     * Add look, the same as the isAdd branch of setPerson but with the caller's title.
     */
    public void setDefaultConfig(String title) {
        moreView.setVisibility(View.GONE);
        selectTv.setText(title);
        addView.setVisibility(View.VISIBLE);
        selectTv.setTextColor(context.getResources().getColor(R.color.color_1565c0));
        frameLayout.setBackgroundResource(R.drawable.bg_stoke_999);
    }

    /**
     * Chosen look with both icons hidden, unlike a chosen person, who also gets the more icon.
     */
    public void setOtherfig(String title) {
        addView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        selectTv.setText(title);
        selectTv.setTextColor(context.getResources().getColor(R.color.color_333333));
        frameLayout.setBackgroundResource(R.drawable.bg_stoke_1565c0);
    }
}
