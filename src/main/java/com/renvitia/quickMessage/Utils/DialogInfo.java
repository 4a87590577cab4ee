/*
 * Holds the string resource IDs for the title and both buttons of CustomDialog.TwoBtnDialog, while
 * subclasses supply the two click handlers. Unset fields stay 0, so all three must be set before
 * the dialog is built.
 */
package com.renvitia.quickMessage.Utils;

public abstract class  DialogInfo implements  CustomDialog.TwoBtnOnClickListener
{
	private int titleInfo;
	private int leftBtnInfo;
	private int rightBtnInfo;
	
	
	
	public int getTitleInfo()
	{
		return titleInfo;
	}
	public void setTitleInfo(int titleInfo)
	{
		this.titleInfo = titleInfo;
	}
	public int getLeftBtnInfo()
	{
		return leftBtnInfo;
	}
	public void setLeftBtnInfo(int leftBtnInfo)
	{
		this.leftBtnInfo = leftBtnInfo;
	}
	public int getRightBtnInfo()
	{
		return rightBtnInfo;
	}
	public void setRightBtnInfo(int rightBtnInfo)
	{
		this.rightBtnInfo = rightBtnInfo;
	}	
}
