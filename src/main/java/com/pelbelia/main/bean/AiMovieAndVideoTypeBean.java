/*
 * categories starts as an empty list, so it is non-null unless reassigned.
 */
package com.pelbelia.main.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组分类：组名和组里的分类
 */
public class AiMovieAndVideoTypeBean {
    public String type_name;
    public List<AiMovieTypeBean> categories = new ArrayList<>();
}
