/*
 * A plain holder for sampling frequency, channel count and sample precision, each read and written
 * through its own getter and setter and zero until set.
 */
package com.hy.frame.audio;

public class AudioParam
{
    /*录音的采样频率*/
    private int mFrequency;

    /*录取音的通道数*/
    private int mChannel;

    /*采样的精度*/
    private int mSampBit;

    public int getmFrequency()
    {
        return mFrequency;
    }

    public void setmFrequency(int mFrequency)
    {
        this.mFrequency = mFrequency;
    }

    public int getmChannel()
    {
        return mChannel;
    }

    public void setmChannel(int mChannel)
    {
        this.mChannel = mChannel;
    }

    public int getmSampBit()
    {
        return mSampBit;
    }

    public void setmSampBit(int mSampBit)
    {
        this.mSampBit = mSampBit;
    }
}
