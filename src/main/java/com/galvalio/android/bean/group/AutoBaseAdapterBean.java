package com.galvalio.android.bean.group;

/**
 * AutoAdapter 管理的列表条目的基类
 */
public class AutoBaseAdapterBean {

}
