/*
 * Gson reply holding one page of news items under "news_list", with total and page counts and the
 * fields inherited from BaseResponse.
 */
package com.selbebex.carkalam.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsList extends BaseResponse {

    @SerializedName("news_list")
    private List<News> newsList;

    private int total_count;

    private int page_count;

    public List<News> getNewsList() {
        return newsList;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getPage_count() {
        return page_count;
    }
}
