package com.hl.xinerqian.Util.PicUtil.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hl.xinerqian.R;
import com.hy.frame.adapter.MyBaseAdapter;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PubSelectedImgsAdapter extends MyBaseAdapter<String> {
	private List<String> datas;
	public PubSelectedImgsAdapter(Context context, List<String> datas) {
		super(context, datas);
		this.datas = datas;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflate(R.layout.pub_selected_imgs_item);
			// ViewCache tags the view itself, so the getTag cast works for both new and reused
			// views.
			new ViewCache(view);
		}

		ViewCache vc = (ViewCache) view.getTag();
		// 动态数据的处理,通常是最后一条数据
		String imagePath = getItem(position);
		MyLog.e(datas.size());
		// A single entry is only the placeholder, so the add icon is shown.
		if (datas.size() == 1 && HyUtil.isNoEmpty(datas)) {
			//此时说明只有最后一条数据，即没实际数据
			vc.imageView.setImageResource(R.mipmap.add_pic);
			vc.delete_img.setVisibility(View.GONE);
			
		} else if (datas.size() > 1 && datas.size() < 10) {
			//此时说明只有实际数据而且最后一条数据是加号，不是实际数据
			if (position == datas.size() - 1) {
				vc.imageView.setImageResource(R.mipmap.add_pic);
				vc.delete_img.setVisibility(View.GONE);
			} else {
				// 设置图片
				ImageLoader.getInstance().displayImage("file://"+imagePath, vc.imageView);
				vc.delete_img.setVisibility(View.VISIBLE);
			}
		}else if (datas.size() == 10) {
			if (position == 9 && imagePath.equals("null")) {
				vc.imageView.setImageResource(R.mipmap.add_pic);
				vc.delete_img.setVisibility(View.GONE);
			} else {
				// 设置图片
				ImageLoader.getInstance().displayImage("file://"+imagePath, vc.imageView);
				vc.delete_img.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	class ViewCache {
		ImageView imageView;
		ImageView delete_img;

		public ViewCache(View view) {
			view.setTag(this);
			imageView = (ImageView) getView(view, R.id.imageView);
			delete_img = (ImageView) getView(view, R.id.delete_img);
		}
	}
}
