package com.cn.elrefen.chinaconstruction;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.cn.elrefen.chinaconstruction.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

	@Test
	public void homeShowsProducts() throws Exception {
		BaseActivity activity = Backend.openMainScreen();
		ListView list = (ListView) activity.findViewById(R.id.pro_list);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("产品 1", Backend.titles(list, R.id.list_news_title).get(0));
	}
}
