/*
 * A serializable preferences holder that Config keeps in its static optionInfos field.
 */
package com.Belnolia.entity;

import java.io.Serializable;

/**
 * 基本信息模块
 *
 */
public class OptionInfos implements Serializable{
	
	/**
	 * muti_screen  多画面预览信息
	 */
	public int muti_screen=1;
	/**
	 * fluency  码流信息
	 */
	public int fluency=1;
	/**
	 * 是否开了双向音频
	 */
	public int isDoubletalk = 0;
	public int ckwurao=0;
	public int ckVioce=1;
	public int ptzLength=3;//档位
	private static final long serialVersionUID = -2300987978907601836L;
	/**
	 * Reports only muti_screen, fluency and isDoubletalk; ckwurao, ckVioce and ptzLength are left
	 * out.
	 */
	@Override
	public String toString() {
		return "OptionInfos [muti_screen=" + muti_screen + ", fluency="
				+ fluency + ", isDoubletalk=" + isDoubletalk + "]";
	}

}
