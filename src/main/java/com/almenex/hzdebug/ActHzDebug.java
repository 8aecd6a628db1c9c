/*
 * Debug screen with a button that opens CVLatLonDebugPopupWindow for a test location. It also has
 * a ListView of every string resource whose name starts with icft_, found by reflection over
 * R.string.
 */
package com.almenex.hzdebug;

import android.os.Bundle;
import android.widget.ListView;

import com.almenex.home.homeview.CVLatLonDebugPopupWindow;
import com.almenex.hzdebug.iconfont.IconFontDisplayItem;
import com.almenex.hzdebug.iconfont.IconfontListAdapter;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Debug menu (settings, with the debug switch on): a fake location for testing, and the list of
 * the app's icon-font glyphs.
 */
public class ActHzDebug extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hz_debug);
        findViewById(R.id.hzdebug_back).setOnClickListener(v -> finish());
        findViewById(R.id.hzdebug_location).setOnClickListener(v -> new CVLatLonDebugPopupWindow(this).show(v));
        IconfontListAdapter adapter = new IconfontListAdapter(this);
        adapter.setDatas(iconFontItems());
        ((ListView) findViewById(R.id.hzdebug_iconfont_list)).setAdapter(adapter);
    }

    private static List<IconFontDisplayItem> iconFontItems() {
        List<IconFontDisplayItem> items = new ArrayList<>();
        // Matches are numbered from 1 in the order getFields returns them, which Java leaves
        // unspecified; the third match gets index 3.
        for (Field field : R.string.class.getFields()) {
            if (field.getName().startsWith("icft_")) {
                try {
                    // getInt(null) reads the field's static resource id.
                    items.add(new IconFontDisplayItem(items.size() + 1, field.getInt(null)));
                } catch (IllegalAccessException e) {
                    // On an access error the glyphs gathered so far are returned and the rest are
                    // skipped.
                    return items;
                }
            }
        }
        return items;
    }
}
