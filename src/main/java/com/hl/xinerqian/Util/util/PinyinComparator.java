/*
 * Orders friends by the phonebook label of their Uif, placing "#" labels after every other label.
 */
package com.hl.xinerqian.Util.util;

import com.hl.xinerqian.Bean.FriendBean;

import java.util.Comparator;

/**
 * 类或接口的作用介绍:好友比较排序
 */
public class PinyinComparator implements Comparator<FriendBean> {

	public int compare(FriendBean o1, FriendBean o2) {

		// For example, "A" against "#" gives -1, so "A" comes first; two "#" labels compare equal;
		// other labels use String.compareTo.
		if (o2.getUif().getPhonebookLabel().equals("#")) {
			return o1.getUif().getPhonebookLabel().equals("#") ? 0 : -1;
		} else if (o1.getUif().getPhonebookLabel().equals("#")) {
			return 1;
		} else {
			return o1.getUif().getPhonebookLabel().compareTo(o2.getUif().getPhonebookLabel());

		}
	}

}
