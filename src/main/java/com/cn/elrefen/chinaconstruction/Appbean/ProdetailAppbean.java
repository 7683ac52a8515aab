package com.cn.elrefen.chinaconstruction.Appbean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list: count is the total number of rows of the query.
 */
public class ProdetailAppbean {
	public String count;
	public List<NewsAppbean> news = new ArrayList<NewsAppbean>();
}
