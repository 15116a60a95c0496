/*
 * Serializable holder for one discussion post; isTopic marks the opening post, and isLastReply
 * defaults to false.
 */
package com.galvalio.android.bean;

import java.io.Serializable;

/**
 * 类似话题
 * 
 */
public class Discuss implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String content;
    public String contentHTML; // content的超链接后
    public String img;
    public long uid;
    public String name;
    public int gender;
    public boolean isTopic; // 是否是主题
    public String ctime; // 回复时间，或者创帖时间
    public boolean isLastReply = false;

}
