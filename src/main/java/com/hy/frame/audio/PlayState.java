package com.hy.frame.audio;

public interface PlayState
{
    /**
     * Player states as int constants; 0 means uninitialized.
     */
    int MPS_UNINIT      = 0;//未初始化
    int MPS_PREPARE 	= 1;//正在准备
    int MPS_PLAYING 	= 2;//正在播放
    int MPS_PAUSE		= 3;//暂停
}
