/*
 * A settings screen with two switches backed by preferences and a row that clears the image
 * caches. Both switches start from their stored values, which default to on. Each one writes its
 * key back whenever the user toggles it.
 */
package com.gallalia.UI.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.PrefHelper;
import com.gallalia.R;
import com.gallalia.widget.SwitchButton;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 通用设置界面
 *
 */
@SuppressWarnings("deprecation")
public class SetGeneralFragment extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private SwitchButton btnWifiShowImg;
	private SwitchButton btnYaoYiYao;
	/**
	 * Held only while initView sets the switches from preferences, so onCheckedChanged can tell
	 * those changes apart from the user's.
	 */
	private ReentrantLock lock = new ReentrantLock();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		view = inflater.inflate(R.layout.set_general, container, false);
		initView();
		return view;
	}

	private void initView() {
		view.findViewById(R.id.clearCacheLay).setOnClickListener(this);

		btnWifiShowImg = (SwitchButton) view.findViewById(R.id.btnWifiShowImg);
		btnWifiShowImg.setOnCheckedChangeListener(this);

		btnYaoYiYao = (SwitchButton) view.findViewById(R.id.btnYaoYiYao);
		btnYaoYiYao.setOnCheckedChangeListener(this);

		// setChecked may fire onCheckedChanged, and while the lock is held that callback skips
		// writing the same values back.
		lock.lock();
		btnWifiShowImg.setChecked(PrefHelper.getBoolean(
				"SHOW_IMAGE", true));
		btnYaoYiYao.setChecked(PrefHelper.getBoolean(
				"YAO_YI_YAO", true));
		lock.unlock();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clearCacheLay:
			ImageLoader cache = ImageLoader.getInstance();
			// Clears both the disk and memory caches of Universal Image Loader, then Glide's
			// memory cache, before confirming with a toast.
			cache.clearDiscCache();
			cache.clearMemoryCache();

			Glide.get((Context) activity).clearMemory();
			Toast.makeText(activity, "清除成功！", Toast.LENGTH_SHORT).show();
			break;

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// isLocked is true while any thread holds the lock, which here means only during
		// initView's setup.
		if (!lock.isLocked()) {
			if (buttonView == btnWifiShowImg) {
				PrefHelper
						.putBoolean("SHOW_IMAGE", isChecked);
			} else if (buttonView == btnYaoYiYao) {
				PrefHelper.putBoolean(
						"YAO_YI_YAO", isChecked);
			}
		}
	}
}
