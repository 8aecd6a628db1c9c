package com.gallalia.UI.fragment.My;

/**
 * Reports the positions of list items as they close or open.
 */
public interface PositionListener {  
    /** 
     * 获取 移除项位置 
     * @param position 
     */  
    public abstract void onItemClosed(int position);  
      
    /** 
     * 获取 展开项位置 
     * @param position 
     */  
    public abstract void onItemOpened(int position);  

}
