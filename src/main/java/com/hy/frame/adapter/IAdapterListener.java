/*
 * A callback receiving a clicked item's position, an associated object and a flag.
 */
package com.hy.frame.adapter;

public interface IAdapterListener
{
	void onViewClick(int position, Object obj, int flag);
}
