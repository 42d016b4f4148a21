/*
 * Mutable per-frame face detection result whose public fields start at zero, false or null;
 * FaceAr.faceDet takes one as its otherInfo argument.
 */
package com.garlevel.face;

public class FaceInfo {

    public boolean hasFace = false; //图片中是否含有人脸
    public int angle = 0; //人脸角度  左右摇头  点头 头上下倾斜的角度的最大值
    public float mouthDistance = 0f; //鼻尖到嘴巴的距离  点头判断依据
    public float eyeDistance = 0f; //眼睛的距离
    public int faceX = 0; //中心点的X 坐标  左右摇头判断依据
    public int faceY = 0; //中心点的Y 左边 上下点头的判断依据

    public int faceSize = 0;//人脸图像进去人脸识别算法的大小
    public boolean isFaceToScreen = false; //是否在屏幕中
    public boolean isHorizontalCenter = false;
    public boolean isVerticalCenter = false;
    public float cameraTime = 0; //摄像头时间
    public float frameTime = 0; //帧时间
    public float useTime = 0;//人脸识别使用时间

    public String errorString; //错误日志

    /**
     * Prints the detection fields but leaves out cameraTime, frameTime and errorString.
     */
    @Override
    public String toString() {
        return "FaceInfo{" +
                "hasFace=" + hasFace +
                ", angle=" + angle +
                ", mouthDistance=" + mouthDistance +
                ", eyeDistance=" + eyeDistance +
                ", faceX=" + faceX +
                ", faceY=" + faceY +
                ", faceSize=" + faceSize +
                ", isFaceToScreen=" + isFaceToScreen +
                ", isHorizontalCenter=" + isHorizontalCenter +
                ", isVerticalCenter=" + isVerticalCenter +
                ", useTime=" + useTime +
                '}';
    }
}
